/*
 * Shows a market's game rates in a two-column grid. SharedData.calledFromStarline selects starline
 * or Delhi, and that choice sets both the title and the request. A progress dialog stays up until
 * either callback reaches loadGameList. loadGameList is the one place where the dialog closes and
 * where either the list or an error toast appears.
 */
package boss.Khaiwal.ui.game

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import boss.Khaiwal.adapters.DelhiGameRateListAdapter
import boss.Khaiwal.adapters.StarlineGameRateListAdapter
import boss.Khaiwal.databinding.ActivityGameListBinding
import boss.Khaiwal.models.delhi.rate.DelhiRateDetails
import boss.Khaiwal.models.starline.rate.StarLineRateDetails
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.delhi.DelhiRatesRepo
import boss.Khaiwal.services.starline.StarlineRatesRepo
import com.techiness.progressdialoglibrary.ProgressDialog
import java.util.Locale

/**
 * The selected market and its games: the starline market when calledFromStarline is set, else the
 * Delhi market.
 */
open class GameListActivity : AppCompatActivity(), StarlineRatesRepo.ApiCallback, DelhiRatesRepo.ApiCallback {
    private var _binding: ActivityGameListBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in onCreate before any request starts, so both callbacks can dismiss it.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityGameListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBtnBack.setOnClickListener { finish() }

        progressDialog = ProgressDialog(this, 1)
        progressDialog.show()
        if (SharedData.calledFromStarline) {
            binding.tvNavTitle.text = SharedData.selectedStarLineMarket?.market_name
            StarlineRatesRepo.getGameRate(this)
        } else {
            binding.tvNavTitle.text = SharedData.selectedDelhiMarket?.market_name
            DelhiRatesRepo.getGameRate(this)
        }
    }

    override fun starlineRateResponse(model: StarLineRateDetails?, error: String) {
        // A null list gives a null adapter, which loadGameList treats as a failure even when
        // status is success.
        loadGameList(model?.status, model?.starLineRateList?.let { StarlineGameRateListAdapter(it) })
    }

    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {
        loadGameList(model?.status, model?.gameRateList?.let { DelhiGameRateListAdapter(it) })
    }

    private fun loadGameList(status: String?, adapter: RecyclerView.Adapter<*>?) {
        progressDialog.dismiss()
        // The status compare ignores case, so "SUCCESS" passes. Locale.ROOT keeps the lowercasing
        // independent of the device language, so, for example, "I" still maps to "i".
        if (status?.lowercase(Locale.ROOT) == "success" && adapter != null) {
            binding.listGame.layoutManager = GridLayoutManager(this, 2)
            binding.listGame.adapter = adapter
        } else {
            // The error text from ApiClient is not shown; every failure gives this same message.
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }
}

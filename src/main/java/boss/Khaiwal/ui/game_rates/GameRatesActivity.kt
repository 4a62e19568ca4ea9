/*
 * Shows two game-rate grids on one screen, one per market family. onCreate inflates the binding
 * and then sends both rate requests at once. Each repository answers through its callback
 * interface, and each callback passes its own list, the reply status and an adapter built from the
 * reply's list to loadRateList. The two replies are handled independently, so one grid can fill
 * while the other fails with a toast.
 */
package boss.Khaiwal.ui.game_rates

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import boss.Khaiwal.adapters.DelhiGameRateListAdapter
import boss.Khaiwal.adapters.StarlineGameRateListAdapter
import boss.Khaiwal.databinding.ActivityGameRatesBinding
import boss.Khaiwal.models.delhi.rate.DelhiRateDetails
import boss.Khaiwal.models.starline.rate.StarLineRateDetails
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.delhi.DelhiRatesRepo
import boss.Khaiwal.services.starline.StarlineRatesRepo
import java.util.Locale

/**
 * The Delhi and the starline game rates.
 */
class GameRatesActivity : AppCompatActivity(), DelhiRatesRepo.ApiCallback, StarlineRatesRepo.ApiCallback {
    private var _binding: ActivityGameRatesBinding? = null
    /**
     * Throws if read before onCreate has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityGameRatesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBtnBack.setOnClickListener { finish() }

        DelhiRatesRepo.getGameRate(this)
        StarlineRatesRepo.getGameRate(this)
    }

    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {
        loadRateList(binding.listDelhiRate, model?.status, model?.gameRateList?.let { DelhiGameRateListAdapter(it) })
    }

    override fun starlineRateResponse(model: StarLineRateDetails?, error: String) {
        loadRateList(binding.listStarlineRate, model?.status, model?.starLineRateList?.let { StarlineGameRateListAdapter(it) })
    }

    private fun loadRateList(list: RecyclerView, status: String?, adapter: RecyclerView.Adapter<*>?) {
        // Status is compared in lower case, so "Success" also passes. A null model gives both a
        // null status and a null adapter, so it goes to the toast. A success reply with an empty
        // list still installs an adapter.
        if (status?.lowercase(Locale.ROOT) == "success" && adapter != null) {
            list.layoutManager = GridLayoutManager(this, 2)
            list.adapter = adapter
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }
}

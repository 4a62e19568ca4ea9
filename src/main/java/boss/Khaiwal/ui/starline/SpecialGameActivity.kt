/*
 * Shows the rate grid and market list for the special game type held in
 * SharedData.specialGameType. STARTLINE uses the Starline repositories, and every other type uses
 * the Delhi ones. Loading is chained: onCreate requests rates, the rate callback fills the rate
 * grid and then requests markets, and the market callback fills the market list. A market click
 * records the chosen market and its source flags in SharedData and opens GameListActivity. The bid
 * and win buttons set a history type and open MainActivity.
 */
package boss.Khaiwal.ui.starline

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import boss.Khaiwal.MainActivity
import boss.Khaiwal.adapters.DelhiGameRateListAdapter
import boss.Khaiwal.adapters.DelhiMarketListAdapter
import boss.Khaiwal.adapters.StarlineGameRateListAdapter
import boss.Khaiwal.adapters.StarlineMarketListAdapter
import boss.Khaiwal.databinding.ActivityStarlineBinding
import boss.Khaiwal.models.delhi.market.DelhiMarket
import boss.Khaiwal.models.delhi.market.DelhiMarketDetails
import boss.Khaiwal.models.delhi.rate.DelhiRateDetails
import boss.Khaiwal.models.delhi.rate.GameRate
import boss.Khaiwal.models.starline.market.StarLineMarket
import boss.Khaiwal.models.starline.market.StarLineMarketListDetails
import boss.Khaiwal.models.starline.rate.StarLineRate
import boss.Khaiwal.models.starline.rate.StarLineRateDetails
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.delhi.DelhiMarketListRepo
import boss.Khaiwal.services.delhi.DelhiRatesRepo
import boss.Khaiwal.services.starline.StarLineMarketListRepo
import boss.Khaiwal.services.starline.StarlineRatesRepo
import boss.Khaiwal.ui.game.GameListActivity
import boss.Khaiwal.ui.home.ListViewActionsInterface
import boss.Khaiwal.ui.result_chart.ResultChartActivity
import boss.Khaiwal.utils.Constants
import com.techiness.progressdialoglibrary.ProgressDialog
import java.util.Locale

class SpecialGameActivity : AppCompatActivity(),
    StarlineRatesRepo.ApiCallback,
    StarLineMarketListRepo.ApiCallback,
    ListViewActionsInterface,
    DelhiRatesRepo.ApiCallback,
    DelhiMarketListRepo.ApiCallback {

    private var _binding: ActivityStarlineBinding? = null
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog

    /**
     * Last Starline markets received. onItemClick indexes into this list by row position, and it
     * stays empty until the market response arrives.
     */
    private var marketList: ArrayList<StarLineMarket> = arrayListOf()

    /**
     * The same role for Delhi markets.
     */
    private var delhiMarketList: ArrayList<DelhiMarket> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityStarlineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back presses route to backPressed, which only finishes this screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })

        // The title comes from the game type's gameName, so a null type leaves the title text
        // null.
        binding.tvNavTitle.text = SharedData.specialGameType?.gameName


        // This listener does nothing. For STARTLINE it is replaced below, and for other types the
        // button is hidden.
        binding.imgBtnChart.setOnClickListener {
        }

        binding.imgBtnBack.setOnClickListener {
            backPressed()
        }

        progressDialog = ProgressDialog(this, 1)
        // Shown while the rate request runs. The rate callback dismisses it, and the market
        // request shows it again.
        progressDialog.show()

        if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            StarlineRatesRepo.getGameRate(this)

            binding.imgBtnChart.visibility = View.VISIBLE
            binding.imgBtnChart.setOnClickListener {
                // The Starline chart URL is starlineChartUrl with "1" appended.
                SharedData.resutlChartUrl = Constants.starlineChartUrl + "1"
                startActivity(Intent(this, ResultChartActivity::class.java))
            }
        } else {
            DelhiRatesRepo.getGameRate(this)
            binding.imgBtnChart.visibility = View.GONE
        }


        // The history type stored in SharedData depends on the game type: STARTLINE gives
        // STARLINE_BID, and anything else gives DELHI_BID. This screen is then finished.
        binding.tvBid.setOnClickListener {
            if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_BID
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        // The same as the bid button, but with STARLINE_WIN or DELHI_WIN.
        binding.tvWin.setOnClickListener {
            if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_WIN
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    private fun backPressed() {
        finish()
    }

    override fun starlineRateResponse(model: StarLineRateDetails?, error: String) {
        progressDialog.dismiss()

        // The status check is case-insensitive and the error string is ignored. A success with a
        // null rate list loads nothing, and because the market request is made only from
        // loadRateList, no market list is requested in that case.
        if (model?.status?.lowercase(Locale.ROOT) == "success") {
            model?.starLineRateList?.let {
                loadRateList(it)
            }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }

    }

    private fun loadRateList(rateList: List<StarLineRate>) {

        val listGameRate = binding.listGameRate

        val listAdapter = StarlineGameRateListAdapter(rateList)
        // Rates are laid out two per row.
        listGameRate.layoutManager = GridLayoutManager(this, 2)
        listGameRate.itemAnimator = DefaultItemAnimator()
        listGameRate.adapter = listAdapter

        // The dialog is shown again because the rate callback dismissed it. Markets are requested
        // only after the rates have loaded.
        progressDialog.show()
        StarLineMarketListRepo.getMarketDetailsList(this)
    }

    override fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String) {
        progressDialog.dismiss()

        // Unlike the rate check, this status must match "success" exactly. A failed response
        // dismisses the dialog with no toast and leaves the market list empty. runOnUiThread keeps
        // the list update on the main thread.
        if (error.isEmpty() && model != null && model.status == "success") {
            runOnUiThread {
                marketList = model.starLineMarketList as ArrayList<StarLineMarket>
                loadMarketList(marketList)
            }
        }
    }

    private fun loadMarketList(marketList: ArrayList<StarLineMarket>) {

        val listMarket = binding.listMarket

        // The adapter gets this activity as its ListViewActionsInterface, so row actions come back
        // through onItemClick and resultChartButtonClicked.
        val listAdapter = StarlineMarketListAdapter(marketList, this)
        listMarket.layoutManager = LinearLayoutManager(this)
        listMarket.itemAnimator = DefaultItemAnimator()
        listMarket.adapter = listAdapter
    }

    /**
     * pos indexes the list that matches the current game type. The other sources' selections and
     * flags are cleared, so only one market source is marked. For example, STARTLINE with pos 2
     * sets selectedStarLineMarket to marketList[2] and calledFromStarline to true, while
     * selectedMarket and selectedDelhiMarket become null.
     */
    override fun onItemClick(pos: Int) {
        if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            SharedData.selectedMarket = null
            SharedData.selectedDelhiMarket = null
            SharedData.calledFromDelhiMarket = false

            SharedData.selectedStarLineMarket = marketList[pos]
            SharedData.calledFromStarline = true
        } else {
            SharedData.selectedMarket = null
            SharedData.selectedStarLineMarket = null
            SharedData.calledFromStarline = false

            SharedData.selectedDelhiMarket = delhiMarketList[pos]
            SharedData.calledFromDelhiMarket = true
        }

        startActivity(Intent(this, GameListActivity::class.java))
        finish()
    }

    /**
     * The chart URL is supplied by the adapter row, unlike the fixed Starline URL used for the
     * header button.
     */
    override fun resultChartButtonClicked(url: String) {
        SharedData.resutlChartUrl = url
        startActivity(Intent(this, ResultChartActivity::class.java))
    }


    /**
     * Mirrors starlineRateResponse for Delhi rates: a case-insensitive success loads the grid, and
     * any other status shows a toast.
     */
    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {
        progressDialog.dismiss()

        if (model?.status?.lowercase(Locale.ROOT) == "success") {
            model?.gameRateList?.let {
                loadDelhiRateList(it)
            }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    private fun loadDelhiRateList(rateList: List<GameRate>) {
        val listGameRate = binding.listGameRate

        val listAdapter = DelhiGameRateListAdapter(rateList)
        listGameRate.layoutManager = GridLayoutManager(this, 2)
        listGameRate.itemAnimator = DefaultItemAnimator()
        listGameRate.adapter = listAdapter

        progressDialog.show()
        DelhiMarketListRepo.getMarketDetailsList(this)
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        // The same exact-match check and main-thread update as the Starline market response.
        if (error.isEmpty() && model != null && model.status == "success") {
            runOnUiThread {
                delhiMarketList = model.marketList as ArrayList<DelhiMarket>
                loadDelhiMarketList(delhiMarketList)
            }
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {

        val listMarket = binding.listMarket

        val listAdapter = DelhiMarketListAdapter(marketList, this)
        // Delhi markets use a two-column grid, while Starline markets use a single-column linear
        // list.
        listMarket.layoutManager = GridLayoutManager(this, 2)
        listMarket.itemAnimator = DefaultItemAnimator()
        listMarket.adapter = listAdapter
    }

}

/*
 * Home screen that loads admin details, banner images, the member profile and the Delhi market
 * list, and wires its tiles to other screens. A refresh shows one progress dialog and issues the
 * admin and banner requests. The admin callback then requests the profile, and the profile
 * callback requests the market list, so markets load only after a profile arrives. Results are
 * stored in SharedData, and the profile is also saved to SharedPrefs. The repos call back into
 * this fragment through their ApiCallback interfaces, and list rows call back through
 * ListViewActionsInterface.
 */
package boss.Khaiwal.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import boss.Khaiwal.MainActivity
import boss.Khaiwal.R
import boss.Khaiwal.adapters.DelhiMarketListAdapter
import boss.Khaiwal.databinding.FragmentHomeBinding
import boss.Khaiwal.models.admin.AdminDetails
import boss.Khaiwal.models.banner_image_details.BannerImage
import boss.Khaiwal.models.banner_image_details.BannerImageDetails
import boss.Khaiwal.models.delhi.market.DelhiMarket
import boss.Khaiwal.models.delhi.market.DelhiMarketDetails
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.admin.AdminRepo
import boss.Khaiwal.services.admin.ProfileRepo
import boss.Khaiwal.services.bannerImage.BannerImagesRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.services.delhi.DelhiMarketListRepo
import boss.Khaiwal.ui.add_fund.AddFundActivity
import boss.Khaiwal.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import boss.Khaiwal.ui.game_rates.GameRatesActivity
import boss.Khaiwal.ui.result_chart.ResultChartActivity
import boss.Khaiwal.ui.starline.SpecialGameActivity
import boss.Khaiwal.ui.withdraw.WithdrawActivity
import boss.Khaiwal.utils.Constants
import boss.Khaiwal.utils.Utilities
import com.techiness.progressdialoglibrary.ProgressDialog
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class HomeFragment : Fragment(), ListViewActionsInterface, DelhiMarketListRepo.ApiCallback,ProfileRepo.ApiCallback,BannerImagesRepo.ApiCallback,AdminRepo.ApiCallback {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; profile and banner responses that arrive
     * outside that window are dropped.
     */
    private val binding get() = _binding!!
    /**
     * Created in onCreateView and shared by every request of a refresh; the banner, profile and
     * market responses each dismiss it, so whichever arrives first closes it.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Backs the market rows; onItemClick indexes it by row position, so it must match the list
     * handed to the adapter.
     */
    private var delhiMarketList = ArrayList<DelhiMarket>()
    /**
     * Kept in the same order as the carousel items so a tapped position maps to its link.
     */
    private var bannerImages = arrayListOf<BannerImage>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Requires an attached context; with a null context the !! throws.
        progressDialog = context?.let { ProgressDialog(it, 1) }!!
        // updateUI runs before refresh, so the WhatsApp number and the card visibility come from
        // whatever admin and profile data SharedData already holds.
        updateUI()
        refresh()
        return root
    }

    private fun updateUI() {
        (activity as AppCompatActivity?)?.supportActionBar?.title = getString(R.string.app_name)
        binding.tv1.text = SharedData.adminDetails?.whatsapp_number
        binding.ll1.setOnClickListener {
            context?.let {
                Utilities.openWhatsapp(
                    activity as AppCompatActivity,
                    it,
                    binding.tv1.text.toString()
                )
            }
        }

        binding.ll2.setOnClickListener {
            // Both this tile and the next open SpecialGameActivity; only the game type stored here
            // tells them apart.
            SharedData.specialGameType = Constants.SpecialGameType.STARTLINE
            activity?.let {
                val i = Intent(it, SpecialGameActivity::class.java)
                it.startActivity(i)
            }
        }

        binding.ll3.setOnClickListener {
            SharedData.specialGameType = Constants.SpecialGameType.DELHI
            activity?.let {
                val i = Intent(it, SpecialGameActivity::class.java)
                it.startActivity(i)
            }
        }

        // Does nothing when no payment proof link is held.
        binding.ll4.setOnClickListener {
            activity?.let {
                context?.let { context ->
                    SharedData.adminDetails?.payment_proof?.let { url ->
                        Utilities.openLink(
                            activity as AppCompatActivity,
                            context,
                            url
                        )
                    }
                }
            }
        }

        binding.ll7.setOnClickListener {
            activity?.let {
                val i = Intent(it, WithdrawActivity::class.java)
                it.startActivity(i)
            }
        }
        binding.tvAction2.setOnClickListener {
            activity?.let {
                // Set before launching MainActivity so the history type is already in place when
                // it starts.
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                startActivity(
                    Intent(
                        it,
                        MainActivity::class.java
                    )
                )

            }
        }
        binding.ll5.setOnClickListener {
            activity?.let {
                val i = Intent(it, GameRatesActivity::class.java)
                it.startActivity(i)
            }
        }
        binding.ll8.setOnClickListener {
            activity?.let {
                val i = Intent(it, AddFundActivity::class.java)
                it.startActivity(i)
            }
        }
        binding.homePageSwipe.isEnabled = true
        binding.homePageSwipe.setOnRefreshListener {
            refresh()
        }
        // Case-insensitive, so "Active" or "ACTIVE" shows the card; a missing profile or any other
        // status hides it, and textView6 stays hidden either way.
        if (SharedData.profileDetails?.member_status?.lowercase() == "active"){
            binding.cardView.visibility = View.VISIBLE
            binding.view.visibility = View.VISIBLE
            binding.textView6.visibility = View.GONE
        }else{
            binding.cardView.visibility = View.GONE
            binding.view.visibility = View.GONE
            binding.textView6.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun refresh(){
        // The profile and market requests are not made here; they follow from the admin and
        // profile callbacks.
        progressDialog.show()
        AdminRepo.getAdminDetails(this)
        BannerImagesRepo.getBannerImageDetails(this)
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        // Passes when the model or its list is null, so a response with no error but no data
        // stores null; only an empty list keeps the old details.
        if (error.isEmpty() && model?.adminData?.isEmpty() != true) {
            SharedData.adminDetails = model?.adminData?.first()
        }
        // The profile is requested whatever the admin result was, but only when a member id is
        // held.
        SharedData.loginDetails?.member_id?.let {
            ProfileRepo.getProfileDetails(it, this)
        }
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        if (error.isEmpty() && model?.status == "success") {
            // The result is applied on the UI thread; with no activity attached it is dropped.
            activity?.runOnUiThread {
                // Replaces the list that onItemClick reads.
                delhiMarketList = model.marketList as ArrayList<DelhiMarket>
                loadDelhiMarketList(delhiMarketList)
            }

        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {
        // A new adapter and layout manager are built on each load rather than updating the old
        // ones.
        val adapter = DelhiMarketListAdapter(marketList, this)
        binding.listMarket.let {
            it.layoutManager = LinearLayoutManager(context)
            it.itemAnimator = DefaultItemAnimator()
            it.adapter = adapter
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (_binding == null) return
        // Ends the pull-to-refresh spinner even when the response is rejected below.
        binding.homePageSwipe.isRefreshing = false
        // Skipped when the status is "failure" or an error text exists, so the held profile stays.
        if (model?.status == "failure" || error.isNotEmpty()) {
        } else {
            // A null list also passes and stores a null profile.
            if (model?.profile_details?.isEmpty() != true) {
                SharedData.profileDetails = model?.profile_details?.first()
                // Serialised with SharedData.gson and saved under keyProfileDetails so the profile
                // persists beyond this screen.
                val data = SharedData.gson.toJson(SharedData.profileDetails)
                activity?.let {
                    SharedPrefs.setData(
                        it,
                        "keyProfileDetails",
                        data
                    )
                }
                // The label is the rs string followed by the raw balance, so a balance of 250
                // shows as that symbol then 250.
                MainActivity.wallet.title = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
                MainActivity.reload()
                // The market list is fetched only after a profile has been stored.
                DelhiMarketListRepo.getMarketDetailsList(this)
            }
        }
    }

    override fun bannerImageResponse(model: BannerImageDetails?, error: String) {
        progressDialog.dismiss()
        if (_binding == null) return
        val list = arrayListOf<CarouselItem>()
        // A null model, a non-success status or an empty image list leaves the carousel item list
        // empty.
        if (model != null) {
            // Lowercased, so "SUCCESS" also counts.
            val status = model.status.lowercase()
            val imagesList = model.alloffercode
            if (status == "success"){
                if (!imagesList.isNullOrEmpty()){
                    // Replaced only on success with images; otherwise the old links remain while
                    // the carousel is emptied.
                    bannerImages = imagesList as ArrayList<BannerImage>
                    for (i in imagesList){
                        // Captions are empty; only the image URL is used.
                        list.add(CarouselItem(imageUrl = i.offerimages, caption = ""))
                    }
                }
            }
        }
        // Called in every case, so the carousel is always reset and the spinner stopped.
        loadImageSlider(list)
    }

    private fun loadImageSlider(list: ArrayList<CarouselItem>) {
        // Ties autoplay to this fragment's lifecycle.
        binding.carousel.registerLifecycle(lifecycle)
        binding.carousel.showNavigationButtons = false
        binding.carousel.autoWidthFixing = true
        binding.carousel.autoPlay = true
        // Milliseconds between slides.
        binding.carousel.autoPlayDelay = 3000
        binding.carousel.touchToPause = true
        binding.carousel.infiniteCarousel = true
        binding.carousel.setData(list)
        binding.homePageSwipe.isRefreshing = false
        binding.carousel.carouselListener = object : CarouselListener {
            // Triggered when you clicked/tapped an item on the carousel.
            override fun onClick(position: Int, carouselItem: CarouselItem) {
                // Same index as the carousel item, since both lists come from one loop; an empty
                // url makes the tap do nothing.
                if (bannerImages[position].url.isNotEmpty()){
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerImages[position].url))
                    activity?.startActivity(intent)
                }

            }
        }
    }

    override fun onItemClick(pos: Int) {
        // Clears the other market selections and flags so only the Delhi market selection is set
        // when DeshawarGameListActivity starts.
        SharedData.selectedMarket = null
        SharedData.selectedStarLineMarket = null
        SharedData.calledFromStarline = false
        SharedData.selectedDelhiMarket = delhiMarketList[pos]
        SharedData.calledFromDelhiMarket = true
        startActivity(Intent(context, DeshawarGameListActivity::class.java))
    }

    override fun resultChartButtonClicked(url: String) {
        // The URL is passed through SharedData rather than the intent.
        SharedData.resutlChartUrl = url
        startActivity(Intent(context, ResultChartActivity::class.java))
    }
}

/*
 * Hosts the app bar menu and either a fragment in the container, switched by the Home and Notice
 * Board buttons, or a history list filled from HistoryRepo's reply. The history list shows when
 * SharedData.selectedHistoryType was set before this activity started. The wallet item's title is
 * the profile balance. reload reaches the latest instance through current and rebuilds the menu,
 * which runs onCreateOptionsMenu again. current is set in onCreate and cleared in onDestroy only
 * by the instance it still points to.
 */
package boss.Khaiwal

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import boss.Khaiwal.adapters.WalletStatementListAdapter
import boss.Khaiwal.databinding.ActivityMainBinding
import boss.Khaiwal.models.history.BettingHistoryDetails
import boss.Khaiwal.services.admin.HistoryRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.ui.home.HomeFragment
import boss.Khaiwal.ui.my_wallet.MyWalletActivity
import boss.Khaiwal.ui.notice_board.NoticeBoardFragment
import boss.Khaiwal.ui.notification.NotificaionActivity

class MainActivity : AppCompatActivity(), HistoryRepo.ApiCallback {
    private var _binding: ActivityMainBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Assigned in each onCreateOptionsMenu, so reading it before the first menu is built
         * throws UninitializedPropertyAccessException.
         */
        lateinit var wallet: MenuItem
        private var current: MainActivity? = null

        /**
         * Redraws the app bar of the latest MainActivity from SharedData.profileDetails.
         */
        fun reload() {
            current?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        current = this

        // The chosen history is shown once; the next MainActivity opens on the home page again.
        val historyType = SharedData.selectedHistoryType
        SharedData.selectedHistoryType = null
        if (historyType != null) {
            // An enum name such as A_B shows as "A B".
            supportActionBar?.title = historyType.name.replace('_', ' ')
            binding.container.visibility = View.GONE
            binding.llNavigation.visibility = View.GONE
            binding.listHistory.visibility = View.VISIBLE
            // Both dates are sent empty; the reply reaches bettingHistoryResponse on the main
            // thread.
            HistoryRepo.postHistoryDetails(historyType, SharedData.loginDetails?.member_id, "", "", this)
        } else if (savedInstanceState == null) {
            showFragment(HomeFragment())
        }
        binding.tvHome.setOnClickListener { showFragment(HomeFragment()) }
        binding.tvNoticeBoard.setOnClickListener { showFragment(NoticeBoardFragment()) }
    }

    private fun showFragment(fragment: Fragment) {
        // There is no back stack entry, so Back leaves the activity rather than returning to the
        // previous fragment.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        wallet = menu.findItem(R.id.wallet)
        wallet.title = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.wallet -> startActivity(Intent(this, MyWalletActivity::class.java))
            R.id.notifications -> startActivity(Intent(this, NotificaionActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * status must equal "success" exactly, and a null list shows as an empty one. error is empty
     * when a body was parsed but failed the check, so that case shows the default text.
     */
    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
        if (model?.status == "success") {
            binding.listHistory.layoutManager = LinearLayoutManager(this)
            binding.listHistory.adapter = WalletStatementListAdapter(model.transectionHistoryList ?: listOf())
        } else {
            SharedData.toastError(this, error.ifEmpty { "No history found" })
        }
    }

    override fun onDestroy() {
        // A newer MainActivity may already have replaced current, so only the instance still
        // referenced clears it.
        if (current == this) current = null
        super.onDestroy()
    }
}

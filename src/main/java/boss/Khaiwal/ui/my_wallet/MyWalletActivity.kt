/*
 * Shows the member's wallet screen: the balance from the shared profile, a statement list fetched
 * from the server, and buttons that open the withdraw, add-fund and payment-management screens.
 * onCreate creates the progress dialog and then calls loadUI, which wires every view and starts
 * the wallet history request with this activity as the callback. The reply arrives in
 * bettingHistoryResponse, which on success stores the list and builds the RecyclerView on the UI
 * thread. The payment buttons write the chosen method into the shared SharedData.upiType before
 * opening ManageUPIActivity, so that screen depends on this state being set first.
 */
package boss.Khaiwal.ui.my_wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import boss.Khaiwal.adapters.WalletStatementListAdapter
import boss.Khaiwal.databinding.ActivityMyWalletBinding
import boss.Khaiwal.models.history.BettingHistoryDetails
import boss.Khaiwal.models.history.TransectionHistory
import boss.Khaiwal.services.admin.HistoryRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.ui.add_fund.AddFundActivity
import boss.Khaiwal.ui.manage_pay_details.upi.ManageUPIActivity
import boss.Khaiwal.ui.withdraw.WithdrawActivity
import boss.Khaiwal.utils.Constants
import com.techiness.progressdialoglibrary.ProgressDialog

class MyWalletActivity : AppCompatActivity(), HistoryRepo.ApiCallback {
    private var _binding: ActivityMyWalletBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so view access must stay after inflation.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog
    private lateinit var historyList: ArrayList<TransectionHistory>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMyWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Created before loadUI because the history callback dismisses it, and a lateinit read
        // before assignment would throw.
        progressDialog = ProgressDialog(this, 1)
        loadUI()
    }

    fun loadUI() {
        // When profileDetails is null the template prints the text null followed by pts.
        binding.tvBalance.text = "${SharedData.profileDetails?.member_wallet_balance} pts"
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        binding.imgBtnBack.setOnClickListener { finish() }
        // Requests WALLET-type history for the logged-in member, and the result is delivered to
        // bettingHistoryResponse on this activity.
        HistoryRepo.postHistoryDetails(
            Constants.HistoryType.WALLET,
            SharedData.loginDetails?.member_id,
            "",
            "",
            this
        )
        // Each option is hidden only when its flag is exactly "0"; a null adminDetails or any
        // other value leaves the option visible.
        if (SharedData.adminDetails?.is_paytm_enabled == "0") {
            binding.tvManagePaytm.visibility = View.GONE
        }
        if (SharedData.adminDetails?.is_gpay_enable == "0") {
            binding.tvManageGPay.visibility = View.GONE
        }
        if (SharedData.adminDetails?.is_phonepe_enable == "0") {
            binding.tvManagePhonePe.visibility = View.GONE
        }
        binding.tvWithdraw.setOnClickListener {
            startActivity(Intent(this, WithdrawActivity::class.java))
        }
        binding.tvAddFund.setOnClickListener {
            startActivity(Intent(this, AddFundActivity::class.java))
        }
        binding.tvManagePaytm.setOnClickListener {
            // Stored before starting the activity so the next screen can read which method it is
            // managing.
            SharedData.upiType = Constants.PaymentMethod.Paytm
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
        binding.tvManageGPay.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.GPay
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
        binding.tvManagePhonePe.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.PhonePay
            startActivity(Intent(this, ManageUPIActivity::class.java))
        }
    }

    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
        progressDialog.dismiss()
        // A non-empty error, a null model or a status other than exactly "success" (the match is
        // case-sensitive) leaves the list unbuilt and shows no message.
        if (error == "" && model != null) {
            if (model.status == "success") {
                // Views are touched here, so the work is posted to the main thread whatever thread
                // the callback arrives on.
                runOnUiThread {
                    // Must be assigned before loadBettingHistoryList, which hands this list to the
                    // adapter.
                    historyList = model.transectionHistoryList as ArrayList<TransectionHistory>
                    loadBettingHistoryList()
                }
            }
        }
    }

    private fun loadBettingHistoryList() {
        // A new layout manager, animator and adapter are set on each call, replacing any earlier
        // list.
        binding.listWallet.layoutManager = LinearLayoutManager(this)
        binding.listWallet.itemAnimator = DefaultItemAnimator()
        binding.listWallet.adapter = WalletStatementListAdapter(historyList)
    }
}

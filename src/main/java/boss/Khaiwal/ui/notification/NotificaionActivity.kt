/*
 * Fetches the member's notifications and shows them in a list. onCreate registers back handling,
 * fills the app bar, shows the progress dialog and starts the request with this activity as the
 * callback. notificationResponse always dismisses the dialog, then either builds the list through
 * reloadNotificationList or shows an error toast.
 */
package boss.Khaiwal.ui.notification

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import boss.Khaiwal.R
import boss.Khaiwal.adapters.NotificationListAdapter
import boss.Khaiwal.databinding.ActivityNotificaionBinding
import boss.Khaiwal.models.notification.NotificationData
import boss.Khaiwal.models.notification.Notificationlist
import boss.Khaiwal.services.admin.NotificationRepo
import boss.Khaiwal.services.common.SharedData
import com.techiness.progressdialoglibrary.ProgressDialog

class NotificaionActivity : AppCompatActivity(), NotificationRepo.ApiCallback {
    private var _binding: ActivityNotificaionBinding? = null

    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityNotificaionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses are routed through backPressed, which simply finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
        progressDialog = ProgressDialog(this, 1)
        loadAppBar()
        progressDialog.show()
        NotificationRepo.getNotificationData(SharedData.loginDetails?.member_id, this)
    }

    fun backPressed() {
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            finish()
        }
        // The currency string from resources is prefixed to the balance; a missing profile shows
        // the text null.
        binding.tvWallet.text =
            "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
    }


    override fun notificationResponse(model: NotificationData?, error: String) {
        progressDialog.dismiss()
        // Status is lowercased first, so "Success" or "SUCCESS" also pass; a null model or status
        // falls to the toast.
        if (model?.status?.lowercase() == "success") {
            // A successful reply with a null list does nothing: no list is built and no toast is
            // shown.
            model?.notificationlist?.let { reloadNotificationList(it) }
        } else {
            SharedData.toastError(this, "No New Notifications Found!")
        }
    }

    fun reloadNotificationList(list: List<Notificationlist>) {
        // Each reload builds a fresh adapter and layout manager instead of updating the existing
        // ones.
        val adapter = NotificationListAdapter(list)
        val mLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listNotification.setLayoutManager(mLayoutManager)
        binding.listNotification.itemAnimator = DefaultItemAnimator()
        binding.listNotification.adapter = adapter
    }
}

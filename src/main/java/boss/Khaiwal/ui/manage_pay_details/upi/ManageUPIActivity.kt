/*
 * Shows the UPI ID saved for the payment type in SharedData.upiType and lets the user submit one,
 * then reloads the cached profile. Submitting shows the progress dialog and posts the ID through
 * UpdatePaymentDetailsRepo. On a success status, updatePaymentDetailsResponse requests fresh
 * profile details through ProfileRepo. profileResponse then stores the first profile in SharedData
 * and SharedPrefs, updates MainActivity's wallet title and closes the screen. Both callbacks
 * dismiss the dialog, so the profile request runs without it showing, and failures leave the
 * screen open with an error toast.
 */
package boss.Khaiwal.ui.manage_pay_details.upi

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.MainActivity
import boss.Khaiwal.R
import boss.Khaiwal.databinding.ActivityManageUpiactivityBinding
import boss.Khaiwal.models.change_password.CommonResponseDetails
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.admin.ProfileRepo
import boss.Khaiwal.services.admin.UpdatePaymentDetailsRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.ui.my_wallet.MyWalletActivity
import com.techiness.progressdialoglibrary.ProgressDialog

/**
 * Implements both repository callbacks so that this one instance receives the update result and
 * then the profile reload that the update triggers.
 */
class ManageUPIActivity : AppCompatActivity(), UpdatePaymentDetailsRepo.ApiCallback, ProfileRepo.ApiCallback {
    private var _binding: ActivityManageUpiactivityBinding? = null
    /**
     * Non-null view of _binding, valid only after onCreate assigns it; reading it earlier throws.
     */
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityManageUpiactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Routes the system back gesture to backPressed, which just finishes the activity.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })

        progressDialog = ProgressDialog(this, 1)

        loadAppBar()
        loadUI()
    }

    private fun loadUI() {
        binding.imageView10.setImageDrawable(getDrawable(SharedData.upiType.icon))
        binding.etUPI.setText(SharedData.upiType.userUPIDetails)
        // Only editable while no UPI details are saved yet
        binding.etUPI.isEnabled = binding.etUPI.text.toString().isEmpty()
        binding.tvSubmit.setOnClickListener {
            progressDialog.show()
            // The text is sent exactly as the field holds it, even when the field is disabled and
            // prefilled; member_id may be null and is passed through unchanged.
            UpdatePaymentDetailsRepo.postUPIDetails(SharedData.loginDetails?.member_id, SharedData.upiType.type, binding.etUPI.text.toString(), this)
        }
    }

    fun backPressed() {
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            finish()
        }
        // Shows the balance already cached in SharedData.profileDetails, not a freshly fetched
        // value.
        binding.tvWallet.text = getString(R.string.rs)+ SharedData.profileDetails?.member_wallet_balance
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }
    }

    override fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()
        if (model == null) {
            SharedData.toastError(this, "Something went wrong, Please try again!")
        }
        else if (model.status.lowercase() == "success") {
            // The profile reload starts only when a member_id is cached. Otherwise nothing else
            // happens, because the dialog is already dismissed and no toast is shown.
            SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
        }
        else {
            SharedData.toastError(this, "Something went wrong, Please try again!")
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model == null) {
            if (error.isNotEmpty()) {
                SharedData.toastError(this, error)
            }
            else {
                SharedData.toastError(this, "Something went wrong, Please try again!")
            }
        }
        else {
            if (model.profile_details?.size != 0) {
                SharedData.profileDetails = model.profile_details?.first()
                // Keeps a JSON copy of the same profile under "keyProfileDetails" next to the
                // in-memory one.
                SharedPrefs.setData(this, "keyProfileDetails",
                    SharedData.gson.toJson(SharedData.profileDetails)
                )

                // Writes the new balance straight into the title of MainActivity.wallet, so that
                // screen reflects the update without fetching it again.
                MainActivity.wallet.title = getString(R.string.rs)+ SharedData.profileDetails?.member_wallet_balance
            }
            // The success message and finish run whenever a profile model arrives, even if its
            // list was empty.
            SharedData.toastSuccess(this, "UPI Details updated successfully")
            finish()
        }
    }
}

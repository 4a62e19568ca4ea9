/*
 * Runs app start as a chain of callbacks. The update check comes first, and its response either
 * opens the update screen or requests admin details. The admin response reads the stored login
 * state and then either opens registration or requests the profile, whose response opens the MPin
 * screen. Every route waits TIME_OUT milliseconds before starting the next screen and finishing
 * this one. Results pass to later screens through SharedData and SharedPrefs.
 */
package boss.Khaiwal.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.databinding.ActivitySplashBinding
import boss.Khaiwal.models.admin.AdminDetails
import boss.Khaiwal.models.app_update.AppUpdateDetails
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.admin.AdminRepo
import boss.Khaiwal.services.admin.ProfileRepo
import boss.Khaiwal.services.appUpdate.AppUpdateRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.ui.app_update.AppUpdateActivity
import boss.Khaiwal.ui.mpin.MPinActivity
import boss.Khaiwal.ui.registration.RegistrationActivity
import com.google.firebase.FirebaseApp
import com.techiness.progressdialoglibrary.ProgressDialog
import java.util.Locale

class SplashActivity : AppCompatActivity(),
    AdminRepo.ApiCallback,
    AppUpdateRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivitySplashBinding? = null
    /**
     * Non-null view of _binding. It throws if read before onCreate assigns it.
     */
    private val binding get() = _binding!!
    /**
     * Delay in milliseconds used by loadSplashScreen for every destination, so the splash stays up
     * at least this long.
     */
    private var TIME_OUT: Long = 500

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Firebase is initialised before the first repository request is made.
        FirebaseApp.initializeApp(this)
        // Dismissed in adminResponse once the admin callback arrives.
        progressDialog = ProgressDialog(this, 1)
        checkAppUpdates()
    }

    private fun checkAppUpdates() {
        AppUpdateRepo.getAppUpdateDetails(this)
    }

    /**
     * The status is compared case-insensitively, so "Success" counts. With status "success" and
     * appUpdateDetails "2.0" the update screen opens, and a null appUpdateDetails also differs
     * from "1.0". Any other outcome, including a failed request, moves on to admin details, and
     * the error string is not read here.
     */
    override fun appUpdateResponse(model: AppUpdateDetails?, error: String) {
        if (model?.status?.lowercase(Locale.ROOT) == "success"
            && "1.0" != model?.appUpdateDetails
        ) {
            SharedData.appUpdateUrl = model?.appUpdateUrl
            val intent = Intent(this, AppUpdateActivity::class.java)
            loadSplashScreen(intent)
        } else {
            AdminRepo.getAdminDetails(this)
        }
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        progressDialog.dismiss()
        if (error.isEmpty()) {
            // Only an explicitly empty admin list leaves the stored details untouched
            if (model?.adminData?.isEmpty() != true) {
                SharedData.adminDetails = model?.adminData?.first()
            }
        }


        // Only the stored value "1" counts as logged in. Any other value, including an empty one,
        // goes to registration.
        if (SharedPrefs.getData(
                this,
                "keyIsLoggedIn"
            ) == "1"
        ) {

            // The saved login JSON is decoded only when it is non-empty. Otherwise
            // SharedData.loginDetails keeps whatever value it already holds.
            if (SharedPrefs.getData(
                    this,
                    "keyLoginDetails"
                ) != ""
            ) {
                SharedData.loginDetails = SharedData.gson.fromJson(
                    SharedPrefs.getData(
                        this,
                        "keyLoginDetails"
                    ), LoginDetails::class.java
                )
            }

            // The MPin check is reached only through the profile response, so it opens only when a
            // member id is present; without one, registration opens.
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            } ?: loadSplashScreen(Intent(this, RegistrationActivity::class.java))

        } else {
            val intent = Intent(this, RegistrationActivity::class.java)
            loadSplashScreen(intent)
        }

    }

    /**
     * Posts the start and finish together, so the splash leaves the back stack as the next screen
     * opens.
     */
    private fun loadSplashScreen(intent: Intent) {
        Handler().postDelayed({
            startActivity(intent)
            finish()
        }, TIME_OUT)
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        // The profile is cached only when the status is not "failure" and the error is empty.
        // The MPin check opens in every case; a right MPin then opens MainActivity.
        if (model?.status != "failure" && error.isEmpty()) {
            if (model?.profile_details?.isEmpty() != true) {
                SharedData.profileDetails = model?.profile_details?.first()

                // The cached profile is also saved as JSON under "keyProfileDetails", so it
                // outlives this process.
                val profileDetails = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", profileDetails)
            }
        }

        val intent = Intent(this, MPinActivity::class.java)
        loadSplashScreen(intent)
    }
}

/*
 * Signs a member in with mobile and password, then loads the profile before opening the main
 * screen. The login button shows the progress dialog and sends both fields. loginResponse stores
 * the login and then requests the profile by member_id. profileResponse keeps the first profile
 * and starts MainActivity, finishing this screen so Back does not return to it. The dialog is
 * shown again between the two requests and is dismissed at the start of each callback.
 */
package boss.Khaiwal.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.MainActivity
import boss.Khaiwal.databinding.ActivityLoginBinding
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.admin.LoginRepo
import boss.Khaiwal.services.admin.ProfileRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import com.techiness.progressdialoglibrary.ProgressDialog

/**
 * Logs a member in with mobile and password, then saves the session as registration does.
 */
class LoginActivity : AppCompatActivity(), LoginRepo.ApiCallback, ProfileRepo.ApiCallback {
    private var _binding: ActivityLoginBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)

        binding.tvLogin.setOnClickListener {
            progressDialog.show()
            LoginRepo.getLoginDetails(binding.etMobile.text.toString(), binding.etPass.text.toString(), this)
        }
    }

    override fun loginResponse(model: LoginDetails?, error: String) {
        progressDialog.dismiss()
        // A null model means the request itself failed, so the transport error is shown. A failure
        // status shows the server's msg instead, falling back to error when msg is null.
        if (model == null || model.status == "failure") {
            SharedData.toastError(this, model?.msg ?: error)
        } else {
            SharedData.loginDetails = model
            // The session is saved before the profile arrives, so a failed profile request still
            // leaves the member logged in.
            SharedPrefs.setData(this, "keyIsLoggedIn", "1")
            SharedPrefs.setData(this, "keyLoginDetails", SharedData.gson.toJson(model))
            progressDialog.show()
            model.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model == null || model.status == "failure") {
            SharedData.toastError(this, model?.msg ?: error)
        } else {
            // Only the first profile entry is kept; an empty or null list stores null.
            SharedData.profileDetails = model.profile_details?.firstOrNull()
            SharedPrefs.setData(this, "keyProfileDetails", SharedData.gson.toJson(SharedData.profileDetails))
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

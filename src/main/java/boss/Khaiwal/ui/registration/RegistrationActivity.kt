/*
 * Collects a name, a ten-digit mobile number and a password, registers them through
 * RegistrationRepo, and then chains a login and a profile fetch through the repo callbacks this
 * activity implements. Each request shows the shared progress dialog, and each callback dismisses
 * it first. After a successful login the details are kept in SharedData and saved as JSON in
 * SharedPrefs. The profile response then opens MainActivity and closes this screen. The screen
 * also toggles password visibility and offers dial, WhatsApp and login links.
 */
package boss.Khaiwal.ui.registration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.MainActivity
import boss.Khaiwal.databinding.ActivityRegistrationBinding
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.models.registration.RegistrationDetails
import boss.Khaiwal.services.admin.LoginRepo
import boss.Khaiwal.services.admin.ProfileRepo
import boss.Khaiwal.services.admin.RegistrationRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.ui.login.LoginActivity
import boss.Khaiwal.utils.Utilities
import com.techiness.progressdialoglibrary.ProgressDialog

class RegistrationActivity : AppCompatActivity(),RegistrationRepo.ApiCallback, LoginRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityRegistrationBinding? = null

    /**
     * Only valid after onCreate inflates _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog : ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityRegistrationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Tying the callback to this activity's lifecycle removes it when the activity is
        // destroyed, and backPressed simply finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })

        progressDialog = ProgressDialog(this, 1)

        updateUI()
    }

    fun backPressed(){
        finish()
    }

    private fun updateUI(){
        binding.imgShowPass.setOnClickListener {
            // Any transformation other than the HideReturns singleton counts as hidden, so if the
            // layout starts masked, the first tap reveals the text.
            if(binding.etPass.transformationMethod == HideReturnsTransformationMethod.getInstance() ){
                binding.etPass.transformationMethod = PasswordTransformationMethod.getInstance();
            }else{
                binding.etPass.transformationMethod = HideReturnsTransformationMethod.getInstance();
            }
        }

        // Both views show the WhatsApp number, and a null adminDetails leaves them empty.
        binding.tvWhatsapp.text = SharedData.adminDetails?.whatsapp_number
        binding.tvCall.text = SharedData.adminDetails?.whatsapp_number

        binding.tvWhatsapp.setOnClickListener {
            openWhatsApp("")
        }

        binding.tvCall.setOnClickListener {
            val diallIntent = Intent(Intent.ACTION_DIAL)
            // The number is read from the view when tapped; ACTION_DIAL only fills the dialer and
            // places no call.
            diallIntent.data = Uri.parse("tel:"+binding.tvCall.text)
            startActivity(diallIntent)
        }
        binding.tvLogin2.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }

        binding.tvReg.setOnClickListener {
            // The checks stop at the first failure, so only one toast shows: the mobile must be
            // exactly 10 characters (9 or 11 are rejected) and the password at least 6.
            if(binding.etUser.text.toString().isEmpty()){
                SharedData.toastError(this, "Please enter valid name")
                return@setOnClickListener
            }
            if(binding.etMobile.text.toString().length !=10){
                SharedData.toastError(this, "Please enter valid mobile")
                return@setOnClickListener
            }
            if(binding.etPass.text.toString().length < 6){
                SharedData.toastError(this, "Please enter password with minimum 6 characters")
                return@setOnClickListener
            }

            progressDialog.show()
            // The mobile and password fields are read again in registrationReponse, so edits made
            // while this request runs change the login credentials.
            RegistrationRepo.postRegistration(binding.etUser.text.toString(), binding.etMobile.text.toString(), binding.etPass.text.toString(), "1234", this)
        }

        Utilities.setUnderline(binding.tvContact)
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance();
    }

    fun openWhatsApp(msg : String){
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.setPackage("com.whatsapp")
        i.putExtra(Intent.EXTRA_TEXT, msg)

        // When no app resolves the WhatsApp share intent, a VIEW intent on the web link with +91
        // before the shown number is tried, and a failed launch is caught and shown as a toast.
        if (i.resolveActivity(packageManager) == null) {
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse("http://api.whatsapp.com/send?phone=+91"+binding.tvWhatsapp.text)
                startActivity(i)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show()
            }
        } else {
            startActivity(i)
        }
    }

    override fun registrationReponse(
        model: RegistrationDetails?,
        error: String
    ) {
        progressDialog.dismiss()

        // A transport error is checked first. A "failure" status shows the server message, and
        // anything else, including a null model, goes on to log in with the same mobile and
        // password.
        if(error.isNotEmpty()){
            SharedData.toastError(this, error)
            return
        }

        if(model?.status == "failure") {
            model?.msg?.let { SharedData.toastError(this, it) }
        }
        else{
            progressDialog.show()
            LoginRepo.getLoginDetails(binding.etMobile.text.toString(), binding.etPass.text.toString(), this)
        }
    }

    override fun loginResponse(model: LoginDetails?, error: String) {
        progressDialog.dismiss()

        if(model?.status == "failure" || error.isNotEmpty())
        {
            SharedData.toastError(this, error)
        }
        else{
            // The login is kept in memory and as JSON in prefs, with the logged-in flag set to
            // "1".
            SharedData.loginDetails = model
            val loginDetails = SharedData.gson.toJson(model)
            SharedPrefs.setData(this, "keyIsLoggedIn", "1")
            SharedPrefs.setData(this, "keyLoginDetails", loginDetails)

            progressDialog.show()
            // The profile request is sent only when member_id is non-null.
            model?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
        }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()

        if(model?.status == "failure" || error.isNotEmpty())
        {
            SharedData.toastError(this, error)
        }
        else{
            // An empty profile list leaves the stored profile untouched
            if(model?.profile_details?.size != 0) {
                SharedData.profileDetails = model?.profile_details?.first()
                val profileDetails = SharedData.gson.toJson(SharedData.profileDetails)
                SharedPrefs.setData(this, "keyProfileDetails", profileDetails)
            }
            // The toast and the move to MainActivity happen whether or not a profile was stored,
            // and finish removes registration from the back stack.
            SharedData.toastSuccess(this, "Registration Successful")
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

/*
 * Gates entry to MainActivity behind a 4-digit MPin that the server checks for the cached
 * member_id. Back is disabled, so the user can verify the MPin, log out through btnLogin or ask
 * for help. checkMPinResponse dismisses the dialog shown before the request and opens MainActivity
 * only on a "success" status; any other result, including a null model, shows the same wrong-MPin
 * toast. The help button sends a prepared message to WhatsApp and falls back to a web link built
 * from the admin number.
 */
package boss.Khaiwal.ui.mpin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.MainActivity
import boss.Khaiwal.databinding.ActivityMpinBinding
import boss.Khaiwal.services.admin.CheckMPinRepo
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.services.common.SharedPrefs
import boss.Khaiwal.models.change_password.CommonResponseDetails
import boss.Khaiwal.ui.login.LoginActivity
import com.techiness.progressdialoglibrary.ProgressDialog

class MPinActivity : AppCompatActivity(), CheckMPinRepo.ApiCallback {
    private var _binding: ActivityMpinBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityMpinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An enabled callback that does nothing consumes the back press, so the user cannot leave
        // this screen that way.
        onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is blocked on this screen
            }
        })

        progressDialog = ProgressDialog(this, 1)

        loadUI()
    }

    fun loadUI() {
        binding.btnLogin.setOnClickListener {
            // Clears the in-memory session and then the stored preferences before opening login;
            // finish removes this screen from the back stack.
            SharedData.clearData()
            SharedPrefs.clearPrefs(this)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        binding.tvLogin.setOnClickListener {
            // Only the length is checked locally, so whether the four characters are correct is
            // left to the server.
            if (binding.etMPin.text.toString().length != 4) {
                SharedData.toastError(this, "Please enter 4-digit MPin")
            }
            else {
                progressDialog.show()
                CheckMPinRepo.postCheckMPin(SharedData.loginDetails?.member_id, binding.etMPin.text.toString(), this)
            }
        }
        binding.btnForget.setOnClickListener {
            openWhatsApp("HI, I have forget my MPin, please help!")
        }
    }

    override fun checkMPinResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()
        // Safe calls turn a null model or status into null, which fails the comparison and falls
        // through to the error toast.
        if (model?.status?.lowercase() == "success") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        else {
            SharedData.toastError(this, "You have entered wrong MPin, please try again")
        }
    }

    fun openWhatsApp(msg: String) {
        // The first attempt is an ACTION_SEND limited to the com.whatsapp package, with msg as
        // EXTRA_TEXT.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        intent.putExtra(Intent.EXTRA_TEXT, msg)

        // resolveActivity returns null when no installed app handles that intent. The fallback
        // link then carries only the admin number with a +91 prefix and does not include msg.
        if (intent.resolveActivity(packageManager) == null) {
            try {
                val url = "http://api.whatsapp.com/send?phone=+91"+ SharedData.adminDetails?.whatsapp_number
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show()
            }
        }
        else {
            startActivity(intent)
        }
    }
}

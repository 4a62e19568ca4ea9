/*
 * Shows the result chart by loading SharedData.resutlChartUrl into a WebView with JavaScript
 * turned on. The toolbar back button and system back both go through backPressed.
 */
package boss.Khaiwal.ui.result_chart

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.MainActivity
import boss.Khaiwal.databinding.ActivityResultChartBinding
import boss.Khaiwal.services.common.SharedData

class ResultChartActivity : AppCompatActivity() {

    private var _binding: ActivityResultChartBinding? = null

    private val binding get() = _binding!!

    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityResultChartBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        loadAppBar()

        mWebView = binding.webview
        mWebView.settings.javaScriptEnabled = true // enable javascript
        mWebView.loadUrl(SharedData.resutlChartUrl)
        // This static call turns off remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(false)
    }

    fun backPressed(){
        // MainActivity is started without finish, so this call does not close the chart activity.
        startActivity(Intent(this, MainActivity::class.java))
    }

    fun loadAppBar(){
        binding.imgBtnBack.setOnClickListener {
            backPressed()
        }
        // Registered with this activity as owner, so the callback is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
    }
}

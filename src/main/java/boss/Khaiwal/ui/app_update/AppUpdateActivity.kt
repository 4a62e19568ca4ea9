/*
 * Shows the update screen, whose button opens the download link stored in SharedData.appUpdateUrl.
 */
package boss.Khaiwal.ui.app_update

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.databinding.ActivityAppUpdateBinding
import boss.Khaiwal.services.common.SharedData
import boss.Khaiwal.utils.Utilities

/**
 * Says that a newer version is out; its button opens SharedData.appUpdateUrl.
 */
class AppUpdateActivity : AppCompatActivity() {
    private var _binding: ActivityAppUpdateBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvUpdate.setOnClickListener {
            // With no stored link, tapping the button does nothing.
            SharedData.appUpdateUrl?.let { Utilities.openLink(this, this, it) }
        }
    }
}

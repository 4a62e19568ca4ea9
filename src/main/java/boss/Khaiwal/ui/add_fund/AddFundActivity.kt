/*
 * Shows the fund screen with a back button, the activity's title and the member's wallet balance.
 * The balance is taken once from SharedData.profileDetails when the screen is created. The class
 * is open, so a subclass inherits the same screen and behaviour.
 */
package boss.Khaiwal.ui.add_fund

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import boss.Khaiwal.R
import boss.Khaiwal.databinding.ActivityFundBinding
import boss.Khaiwal.services.common.SharedData

/**
 * Back button, title (the screen's label) and the member's balance; the server takes no fund
 * request, so none is made.
 */
open class AddFundActivity : AppCompatActivity() {
    private var _binding: ActivityFundBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityFundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.imgBtnBack.setOnClickListener { finish() }
        binding.tvNavTitle.text = title
        // The balance is not refreshed while the screen stays open.
        binding.tvBalance.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
    }
}

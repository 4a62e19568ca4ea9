/*
 * Displays the admin's home notice as formatted HTML text inside a fragment. The text is read from
 * SharedData once, when the view is created, so a notice that changes later appears only after the
 * view is recreated.
 */
package boss.Khaiwal.ui.notice_board

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import boss.Khaiwal.databinding.FragmentNoticeBoardBinding
import boss.Khaiwal.services.common.SharedData

class NoticeBoardFragment : Fragment() {

    private var _binding: FragmentNoticeBoardBinding? = null

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNoticeBoardBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // A null adminDetails or a null notice gives an empty text view.
        binding.tvNotice.text = SharedData.adminDetails?.app_home_notice?.fromHtml() ?: ""
        return root
    }

    /**
     * Parses the receiver using legacy mode, which separates block-level elements with blank
     * lines.
     */
    private fun String.fromHtml(): Spanned {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }
}

/*
 * Opens links and WhatsApp chats through ACTION_VIEW intents, and underlines text views.
 */
package boss.Khaiwal.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

object Utilities {
    /**
     * WhatsApp's web link opens the app where it is installed, else the browser.
     */
    fun openWhatsapp(activity: AppCompatActivity, context: Context, number: String) {
        // Prefixes +91, so number is the bare local number; 9000000001 gives a link ending in
        // phone=+919000000001.
        openLink(activity, context, "http://api.whatsapp.com/send?phone=+91$number")
    }

    fun openLink(activity: AppCompatActivity, context: Context, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No app can open $url", Toast.LENGTH_SHORT).show()
        }
    }

    fun setUnderline(textView: TextView) {
        // ORs the flag in, keeping the paint's other flags.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}

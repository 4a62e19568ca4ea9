// Stand-in for the ProgressDialog of com.techiness.progressdialoglibrary, which no registry serves:
// a plain dialog holding a spinner, with the members the app calls.
package com.techiness.progressdialoglibrary

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

class ProgressDialog(context: Context, theme: Int) {
    private val dialog = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}

/*
 * Stores string values by key in one private preferences file, named KhaiwalPrefs, for this app.
 * clearPrefs removes every key at once.
 */
package boss.Khaiwal.services.common

import android.content.Context

object SharedPrefs {
    private fun prefs(context: Context) = context.getSharedPreferences("KhaiwalPrefs", Context.MODE_PRIVATE)

    /**
     * Returns "" for a key that was never set.
     */
    fun getData(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun setData(context: Context, key: String, value: String) {
        // apply returns before the value reaches disk, though later reads in the process already
        // see it.
        prefs(context).edit().putString(key, value).apply()
    }

    fun clearPrefs(context: Context) {
        prefs(context).edit().clear().apply()
    }
}

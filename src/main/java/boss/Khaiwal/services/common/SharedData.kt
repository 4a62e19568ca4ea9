/*
 * Holds the process-wide session, namely login, profile and admin data. It also holds the
 * selections one screen leaves for the next, such as the market, history type and which market
 * family is open. The values live only in memory; nothing here is written to storage, and
 * clearData resets the member-specific part. The toast helpers differ only in how long the message
 * stays.
 */
package boss.Khaiwal.services.common

import android.content.Context
import android.widget.Toast
import boss.Khaiwal.models.admin.AdminData
import boss.Khaiwal.models.delhi.market.DelhiMarket
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.profile.Profile
import boss.Khaiwal.models.starline.market.StarLineMarket
import boss.Khaiwal.utils.Constants
import com.google.gson.Gson

/**
 * The session and the choices that screens hand to the screens they start.
 */
object SharedData {
    /**
     * One Gson instance, also used by ApiClient to parse every reply.
     */
    val gson = Gson()
    var adminDetails: AdminData? = null
    var loginDetails: LoginDetails? = null
    var profileDetails: Profile? = null
    var appUpdateUrl: String? = null
    var specialGameType: Constants.SpecialGameType? = null
    var selectedHistoryType: Constants.HistoryType? = null
    var selectedMarket: Any? = null
    var selectedStarLineMarket: StarLineMarket? = null
    var selectedDelhiMarket: DelhiMarket? = null
    /**
     * GameListActivity reads this to choose between the starline and the Delhi market.
     */
    var calledFromStarline = false
    var calledFromDelhiMarket = false
    /**
     * Defaults to Paytm until a screen changes it.
     */
    var upiType = Constants.PaymentMethod.Paytm
    var resutlChartUrl = ""

    fun toastError(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    fun toastSuccess(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Forgets the member's session in memory; SharedPrefs.clearPrefs forgets the stored copy.
     */
    fun clearData() {
        // adminDetails, appUpdateUrl, specialGameType, selectedMarket, upiType and resutlChartUrl
        // survive a clear.
        loginDetails = null
        profileDetails = null
        selectedHistoryType = null
        selectedStarLineMarket = null
        selectedDelhiMarket = null
        calledFromStarline = false
        calledFromDelhiMarket = false
    }
}

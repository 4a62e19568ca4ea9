/*
 * Holds the server base URL and the enums the screens use to pick a market family, a history kind
 * and a payment method.
 */
package boss.Khaiwal.utils

import boss.Khaiwal.R
import boss.Khaiwal.services.common.SharedData

object Constants {
    /**
     * The server; the stand-in in stubs/ listens here on this machine's loopback.
     */
    var BASE_URL = "http://127.0.0.1:8765/"

    /**
     * Computed at each read, so it follows later changes to BASE_URL, such as the tests make.
     */
    val starlineChartUrl get() = BASE_URL + "chart/starline/"

    enum class SpecialGameType(val gameName: String) {
        STARTLINE("Starline"),
        DELHI("Delhi")
    }

    enum class HistoryType {
        DELHI_BID,
        DELHI_WIN,
        STARLINE_BID,
        STARLINE_WIN,
        WALLET
    }

    /**
     * type is the name the server stores the UPI id under.
     */
    enum class PaymentMethod(val type: String, val icon: Int) {
        Paytm("paytm", R.drawable.ic_paytm),
        GPay("gpay", R.drawable.ic_gpay),
        PhonePay("phonepe", R.drawable.ic_phonepe);

        /**
         * Reads the matching UPI id from the current profile on every access; it is null while no
         * profile is loaded.
         */
        val userUPIDetails: String?
            get() = when (this) {
                Paytm -> SharedData.profileDetails?.paytm_upi
                GPay -> SharedData.profileDetails?.gpay_upi
                PhonePay -> SharedData.profileDetails?.phonepe_upi
            }
    }
}

/*
 * Reply of the admin details request. Gson matches JSON keys to these exact property names, so
 * renaming one breaks parsing.
 */
package boss.Khaiwal.models.admin

class AdminDetails(val status: String? = null, val adminData: List<AdminData>? = null)

class AdminData(
    val whatsapp_number: String? = null,
    val payment_proof: String? = null,
    val app_home_notice: String? = null,
    val is_paytm_enabled: String? = null,
    val is_gpay_enable: String? = null,
    val is_phonepe_enable: String? = null
)

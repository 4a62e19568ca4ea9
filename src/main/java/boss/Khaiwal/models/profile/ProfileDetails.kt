/*
 * Profile reply. The member's details arrive as a list under profile_details, and the wallet
 * balance is kept as text.
 */
package boss.Khaiwal.models.profile

class ProfileDetails(val status: String? = null, val msg: String? = null, val profile_details: List<Profile>? = null)

class Profile(
    val member_id: String? = null,
    val member_name: String? = null,
    val member_mobile: String? = null,
    val member_status: String? = null,
    val member_wallet_balance: String? = null,
    val paytm_upi: String? = null,
    val gpay_upi: String? = null,
    val phonepe_upi: String? = null
)

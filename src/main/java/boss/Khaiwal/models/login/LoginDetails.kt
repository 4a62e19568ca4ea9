/*
 * Login reply; member_id identifies the member in later requests.
 */
package boss.Khaiwal.models.login

class LoginDetails(val status: String? = null, val msg: String? = null, val member_id: String? = null)

/*
 * Registration reply: a status and a message.
 */
package boss.Khaiwal.models.registration

class RegistrationDetails(val status: String? = null, val msg: String? = null)

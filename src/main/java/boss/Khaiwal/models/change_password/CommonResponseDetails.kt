/*
 * Shared status and message reply; a missing status parses as "".
 */
package boss.Khaiwal.models.change_password

class CommonResponseDetails(val status: String = "", val msg: String? = null)

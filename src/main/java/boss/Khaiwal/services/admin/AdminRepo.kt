/*
 * Fetches the admin details and passes the parsed reply, or null with an error text, to
 * adminResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.admin.AdminDetails
import boss.Khaiwal.services.common.ApiClient

object AdminRepo {
    interface ApiCallback {
        fun adminResponse(model: AdminDetails?, error: String)
    }

    fun getAdminDetails(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getAdminDetails(), callback::adminResponse)
}

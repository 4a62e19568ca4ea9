/*
 * Fetches the latest version details. The parsed reply, or null with an error text, goes to
 * appUpdateResponse.
 */
package boss.Khaiwal.services.appUpdate

import boss.Khaiwal.models.app_update.AppUpdateDetails
import boss.Khaiwal.services.common.ApiClient

object AppUpdateRepo {
    interface ApiCallback {
        fun appUpdateResponse(model: AppUpdateDetails?, error: String)
    }

    fun getAppUpdateDetails(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getAppUpdateDetails(), callback::appUpdateResponse)
}

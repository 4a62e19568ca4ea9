/*
 * Fetches one member's profile by id. The reply, or null with an error text, goes to
 * profileResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.services.common.ApiClient

object ProfileRepo {
    interface ApiCallback {
        fun profileResponse(model: ProfileDetails?, error: String)
    }

    fun getProfileDetails(memberId: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getProfileDetails(memberId), callback::profileResponse)
}

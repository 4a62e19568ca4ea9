/*
 * Sends a member id and mPin for checking. The reply, or null with an error text, goes to
 * checkMPinResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.change_password.CommonResponseDetails
import boss.Khaiwal.services.common.ApiClient

object CheckMPinRepo {
    interface ApiCallback {
        fun checkMPinResponse(model: CommonResponseDetails?, error: String)
    }

    fun postCheckMPin(memberId: String?, mPin: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().postCheckMPin(memberId, mPin), callback::checkMPinResponse)
}

/*
 * Posts a member's UPI id for one upiType. The common reply, or null with an error text, reaches
 * updatePaymentDetailsResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.change_password.CommonResponseDetails
import boss.Khaiwal.services.common.ApiClient

object UpdatePaymentDetailsRepo {
    interface ApiCallback {
        fun updatePaymentDetailsResponse(model: CommonResponseDetails?, error: String)
    }

    fun postUPIDetails(memberId: String?, upiType: String, upiId: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().postUPIDetails(memberId, upiType, upiId), callback::updatePaymentDetailsResponse)
}

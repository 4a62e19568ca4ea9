/*
 * Requests a member's history of one type between two dates. The type is sent as the enum
 * constant's name, and the reply or an error text goes to bettingHistoryResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.history.BettingHistoryDetails
import boss.Khaiwal.services.common.ApiClient
import boss.Khaiwal.utils.Constants

object HistoryRepo {
    interface ApiCallback {
        fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String)
    }

    fun postHistoryDetails(type: Constants.HistoryType, memberId: String?, fromDate: String, toDate: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().postHistoryDetails(type.name, memberId, fromDate, toDate), callback::bettingHistoryResponse)
}

package boss.Khaiwal.services.delhi

import boss.Khaiwal.models.delhi.market.DelhiMarketDetails
import boss.Khaiwal.services.common.ApiClient

object DelhiMarketListRepo {
    interface ApiCallback {
        fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String)
    }

    /**
     * Fetches the Delhi market list. The parsed reply, or null with an error text, goes to
     * DelhiMarketListResponse.
     */
    fun getMarketDetailsList(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getDelhiMarketList(), callback::DelhiMarketListResponse)
}

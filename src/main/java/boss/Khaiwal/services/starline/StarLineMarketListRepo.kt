/*
 * Fetches the starline market list. The parsed reply, or null with an error text, goes to
 * StarLineMarketListResponse.
 */
package boss.Khaiwal.services.starline

import boss.Khaiwal.models.starline.market.StarLineMarketListDetails
import boss.Khaiwal.services.common.ApiClient

object StarLineMarketListRepo {
    interface ApiCallback {
        fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String)
    }

    fun getMarketDetailsList(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getStarLineMarketList(), callback::StarLineMarketListResponse)
}

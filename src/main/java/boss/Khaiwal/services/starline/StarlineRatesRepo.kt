/*
 * Fetches the starline game rates. The reply, or null with an error text, goes to
 * starlineRateResponse.
 */
package boss.Khaiwal.services.starline

import boss.Khaiwal.models.starline.rate.StarLineRateDetails
import boss.Khaiwal.services.common.ApiClient

object StarlineRatesRepo {
    interface ApiCallback {
        fun starlineRateResponse(model: StarLineRateDetails?, error: String)
    }

    fun getGameRate(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getStarlineRates(), callback::starlineRateResponse)
}

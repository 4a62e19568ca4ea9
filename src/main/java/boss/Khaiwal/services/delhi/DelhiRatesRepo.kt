/*
 * Fetches the Delhi game rates. The reply, or null with an error text, goes to delhiRateResponse.
 */
package boss.Khaiwal.services.delhi

import boss.Khaiwal.models.delhi.rate.DelhiRateDetails
import boss.Khaiwal.services.common.ApiClient

object DelhiRatesRepo {
    interface ApiCallback {
        fun delhiRateResponse(model: DelhiRateDetails?, error: String)
    }

    fun getGameRate(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getDelhiRates(), callback::delhiRateResponse)
}

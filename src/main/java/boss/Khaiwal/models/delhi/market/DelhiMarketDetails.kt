/*
 * Reply listing Delhi markets. Properties are read from JSON keys of the same name, and absent
 * keys stay null.
 */
package boss.Khaiwal.models.delhi.market

class DelhiMarketDetails(val status: String? = null, val marketList: List<DelhiMarket>? = null)

class DelhiMarket(
    val market_id: String? = null,
    val market_name: String? = null,
    val open_time: String? = null,
    val close_time: String? = null,
    val result: String? = null,
    val chart_url: String? = null
)

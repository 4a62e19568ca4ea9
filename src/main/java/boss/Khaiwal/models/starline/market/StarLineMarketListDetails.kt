/*
 * Starline markets reply. Each market carries one time rather than open and close times.
 */
package boss.Khaiwal.models.starline.market

class StarLineMarketListDetails(val status: String? = null, val starLineMarketList: List<StarLineMarket>? = null)

class StarLineMarket(
    val market_id: String? = null,
    val market_name: String? = null,
    val market_time: String? = null,
    val result: String? = null
)

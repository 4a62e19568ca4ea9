/*
 * Starline game rates reply; property names are the JSON keys.
 */
package boss.Khaiwal.models.starline.rate

class StarLineRateDetails(val status: String? = null, val starLineRateList: List<StarLineRate>? = null)

class StarLineRate(val game_name: String? = null, val game_rate: String? = null)

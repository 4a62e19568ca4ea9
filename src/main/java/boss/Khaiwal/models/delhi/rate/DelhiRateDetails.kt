/*
 * Delhi game rates reply; property names are the JSON keys.
 */
package boss.Khaiwal.models.delhi.rate

class DelhiRateDetails(val status: String? = null, val gameRateList: List<GameRate>? = null)

class GameRate(val game_name: String? = null, val game_rate: String? = null)

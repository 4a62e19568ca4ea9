/*
 * History reply; each entry's amount, remark and date are kept as text.
 */
package boss.Khaiwal.models.history

class BettingHistoryDetails(val status: String? = null, val transectionHistoryList: List<TransectionHistory>? = null)

class TransectionHistory(val amount: String? = null, val remark: String? = null, val date: String? = null)

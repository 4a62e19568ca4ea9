/*
 * Fills each item_list row with a wallet entry's amount, remark and date.
 */
package boss.Khaiwal.adapters

import boss.Khaiwal.models.history.TransectionHistory

class WalletStatementListAdapter(list: List<TransectionHistory>) :
    ItemListAdapter<TransectionHistory>(list, { row, entry, _ ->
        row.tvTitle.text = entry.amount
        row.tvText.text = entry.remark
        row.tvDate.text = entry.date
    })

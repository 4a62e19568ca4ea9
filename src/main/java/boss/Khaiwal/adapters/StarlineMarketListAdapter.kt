/*
 * Fills each item_list row with a starline market's name, time and result. A tap reports the row's
 * bound position to actions.
 */
package boss.Khaiwal.adapters

import boss.Khaiwal.models.starline.market.StarLineMarket
import boss.Khaiwal.ui.home.ListViewActionsInterface

class StarlineMarketListAdapter(list: List<StarLineMarket>, actions: ListViewActionsInterface) :
    ItemListAdapter<StarLineMarket>(list, { row, market, position ->
        row.tvTitle.text = market.market_name
        row.tvText.text = market.market_time
        row.tvDate.text = market.result
        row.root.setOnClickListener { actions.onItemClick(position) }
    })

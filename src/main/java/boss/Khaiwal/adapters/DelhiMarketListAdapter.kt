/*
 * Fills each item_list row with a Delhi market's name, its open and close times and its result.
 * The row shows the chart button, which hands chart_url to actions.
 */
package boss.Khaiwal.adapters

import android.view.View
import boss.Khaiwal.models.delhi.market.DelhiMarket
import boss.Khaiwal.ui.home.ListViewActionsInterface

class DelhiMarketListAdapter(list: List<DelhiMarket>, actions: ListViewActionsInterface) :
    ItemListAdapter<DelhiMarket>(list, { row, market, position ->
        row.tvTitle.text = market.market_name
        row.tvText.text = "${market.open_time} - ${market.close_time}"
        row.tvDate.text = market.result
        row.imgBtnChart.visibility = View.VISIBLE
        /**
         * A null chart_url is handed on as "".
         */
        row.imgBtnChart.setOnClickListener { actions.resultChartButtonClicked(market.chart_url ?: "") }
        /**
         * position is the one captured when the row was bound.
         */
        row.root.setOnClickListener { actions.onItemClick(position) }
    })

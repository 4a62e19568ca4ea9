/*
 * Fills each item_list row with a game's name and its rate.
 */
package boss.Khaiwal.adapters

import boss.Khaiwal.models.delhi.rate.GameRate

class DelhiGameRateListAdapter(list: List<GameRate>) :
    ItemListAdapter<GameRate>(list, { row, rate, _ ->
        row.tvTitle.text = rate.game_name
        row.tvText.text = rate.game_rate
    })

/*
 * Fills each item_list row with a starline game's name and its rate.
 */
package boss.Khaiwal.adapters

import boss.Khaiwal.models.starline.rate.StarLineRate

class StarlineGameRateListAdapter(list: List<StarLineRate>) :
    ItemListAdapter<StarLineRate>(list, { row, rate, _ ->
        row.tvTitle.text = rate.game_name
        row.tvText.text = rate.game_rate
    })

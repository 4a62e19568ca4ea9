/*
 * Fills each item_list row with a notification's title, message and date.
 */
package boss.Khaiwal.adapters

import boss.Khaiwal.models.notification.Notificationlist

class NotificationListAdapter(list: List<Notificationlist>) :
    ItemListAdapter<Notificationlist>(list, { row, notification, _ ->
        row.tvTitle.text = notification.title
        row.tvText.text = notification.message
        row.tvDate.text = notification.date
    })

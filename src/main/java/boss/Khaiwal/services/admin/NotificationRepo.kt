/*
 * Fetches a member's notifications. The parsed reply, or null with an error text, goes to
 * notificationResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.notification.NotificationData
import boss.Khaiwal.services.common.ApiClient

object NotificationRepo {
    interface ApiCallback {
        fun notificationResponse(model: NotificationData?, error: String)
    }

    fun getNotificationData(memberId: String?, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getNotificationData(memberId), callback::notificationResponse)
}

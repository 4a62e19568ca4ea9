/*
 * Notifications reply, listing a title, message and date for each notification.
 */
package boss.Khaiwal.models.notification

class NotificationData(val status: String? = null, val notificationlist: List<Notificationlist>? = null)

class Notificationlist(val title: String? = null, val message: String? = null, val date: String? = null)

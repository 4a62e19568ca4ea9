package boss.Khaiwal.models.app_update

/**
 * appUpdateDetails is the latest version name; appUpdateUrl is where it is downloaded.
 */
class AppUpdateDetails(val status: String? = null, val appUpdateDetails: String? = null, val appUpdateUrl: String? = null)

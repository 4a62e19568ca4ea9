/*
 * Posts a mobile number and password. The parsed login reply, or null with an error text, goes to
 * loginResponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.services.common.ApiClient

object LoginRepo {
    interface ApiCallback {
        fun loginResponse(model: LoginDetails?, error: String)
    }

    fun getLoginDetails(mobile: String, password: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getLoginDetails(mobile, password), callback::loginResponse)
}

/*
 * Posts name, mobile, password and mPin to register. The reply, or null with an error text, goes
 * to registrationReponse.
 */
package boss.Khaiwal.services.admin

import boss.Khaiwal.models.registration.RegistrationDetails
import boss.Khaiwal.services.common.ApiClient

object RegistrationRepo {
    interface ApiCallback {
        fun registrationReponse(model: RegistrationDetails?, error: String)
    }

    fun postRegistration(name: String, mobile: String, password: String, mPin: String, callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().postRegistration(name, mobile, password, mPin), callback::registrationReponse)
}

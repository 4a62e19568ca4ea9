/*
 * Describes each server request as a Retrofit call. Form posts send fields form-encoded, and the
 * GET requests carry member_id as a query parameter. Each path has no leading slash, so it
 * resolves under Constants.BASE_URL, which Retrofit requires to end in a slash. Retrofit generates
 * the implementation in ApiClient.service, and the repositories pair each method with one
 * callback.
 */
package boss.Khaiwal.services.common

import boss.Khaiwal.models.admin.AdminDetails
import boss.Khaiwal.models.app_update.AppUpdateDetails
import boss.Khaiwal.models.banner_image_details.BannerImageDetails
import boss.Khaiwal.models.change_password.CommonResponseDetails
import boss.Khaiwal.models.delhi.market.DelhiMarketDetails
import boss.Khaiwal.models.delhi.rate.DelhiRateDetails
import boss.Khaiwal.models.history.BettingHistoryDetails
import boss.Khaiwal.models.login.LoginDetails
import boss.Khaiwal.models.notification.NotificationData
import boss.Khaiwal.models.profile.ProfileDetails
import boss.Khaiwal.models.registration.RegistrationDetails
import boss.Khaiwal.models.starline.market.StarLineMarketListDetails
import boss.Khaiwal.models.starline.rate.StarLineRateDetails
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server's requests, one for each Repo.
 */
interface ApiService {
    @GET("app_update")
    fun getAppUpdateDetails(): Call<AppUpdateDetails>

    @GET("admin_details")
    fun getAdminDetails(): Call<AdminDetails>

    /**
     * The four registration fields are sent under the server's member_ names.
     */
    @FormUrlEncoded
    @POST("registration")
    fun postRegistration(
        @Field("member_name") name: String,
        @Field("member_mobile") mobile: String,
        @Field("member_password") password: String,
        @Field("member_mpin") mPin: String
    ): Call<RegistrationDetails>

    /**
     * The login credentials travel as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    fun getLoginDetails(@Field("member_mobile") mobile: String, @Field("member_password") password: String): Call<LoginDetails>

    /**
     * memberId here is non-null, unlike the other member requests.
     */
    @GET("profile")
    fun getProfileDetails(@Query("member_id") memberId: String): Call<ProfileDetails>

    @FormUrlEncoded
    @POST("check_mpin")
    fun postCheckMPin(@Field("member_id") memberId: String?, @Field("member_mpin") mPin: String): Call<CommonResponseDetails>

    /**
     * type receives a HistoryType constant's name; MainActivity sends both dates as empty strings.
     */
    @FormUrlEncoded
    @POST("history")
    fun postHistoryDetails(
        @Field("type") type: String,
        @Field("member_id") memberId: String?,
        @Field("from_date") fromDate: String,
        @Field("to_date") toDate: String
    ): Call<BettingHistoryDetails>

    /**
     * upi_type names which payment method the upi_id belongs to.
     */
    @FormUrlEncoded
    @POST("update_upi")
    fun postUPIDetails(
        @Field("member_id") memberId: String?,
        @Field("upi_type") upiType: String,
        @Field("upi_id") upiId: String
    ): Call<CommonResponseDetails>

    @GET("notifications")
    fun getNotificationData(@Query("member_id") memberId: String?): Call<NotificationData>

    @GET("banners")
    fun getBannerImageDetails(): Call<BannerImageDetails>

    /**
     * The Delhi and starline lists and rates take no parameters.
     */
    @GET("delhi/markets")
    fun getDelhiMarketList(): Call<DelhiMarketDetails>

    @GET("delhi/rates")
    fun getDelhiRates(): Call<DelhiRateDetails>

    @GET("starline/markets")
    fun getStarLineMarketList(): Call<StarLineMarketListDetails>

    @GET("starline/rates")
    fun getStarlineRates(): Call<StarLineRateDetails>
}

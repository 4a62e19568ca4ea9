/*
 * Fetches the banner images. The parsed reply, or null with an error text, goes to
 * bannerImageResponse on the main thread.
 */
package boss.Khaiwal.services.bannerImage

import boss.Khaiwal.models.banner_image_details.BannerImageDetails
import boss.Khaiwal.services.common.ApiClient

object BannerImagesRepo {
    interface ApiCallback {
        fun bannerImageResponse(model: BannerImageDetails?, error: String)
    }

    fun getBannerImageDetails(callback: ApiCallback) =
        ApiClient.enqueue(ApiClient.service().getBannerImageDetails(), callback::bannerImageResponse)
}

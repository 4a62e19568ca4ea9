/*
 * Banner list reply; a status absent from the JSON stays "" rather than null.
 */
package boss.Khaiwal.models.banner_image_details

class BannerImageDetails(val status: String = "", val alloffercode: List<BannerImage>? = null)

class BannerImage(val offerimages: String = "", val url: String = "")

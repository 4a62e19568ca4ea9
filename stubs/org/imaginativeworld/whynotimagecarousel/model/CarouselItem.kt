// Stand-in for the whynotimagecarousel library's CarouselItem, which no registry serves.
package org.imaginativeworld.whynotimagecarousel.model

/**
 * Holds only URL and caption; the library's item can also carry a drawable resource and request
 * headers.
 */
data class CarouselItem(val imageUrl: String? = null, val caption: String? = null)

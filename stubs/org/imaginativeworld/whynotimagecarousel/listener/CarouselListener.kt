// Stand-in for the whynotimagecarousel library's CarouselListener, which no registry serves.
package org.imaginativeworld.whynotimagecarousel.listener

import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * Here onClick is abstract, so implementations must override it; the library's interface gives it
 * an empty default and declares further callbacks.
 */
interface CarouselListener {
    fun onClick(position: Int, carouselItem: CarouselItem)
}

// Stand-in for the whynotimagecarousel library's ImageCarousel view, which no registry serves: it
// keeps the items, shows the current one as a plain placeholder with its caption or url, moves to
// the next every autoPlayDelay ms while autoPlay is on, and reports a tap with the current position.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.imaginativeworld.whynotimagecarousel.listener.CarouselListener
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class ImageCarousel(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    /**
     * Only stored here, while the library shows previous and next buttons when it is on.
     */
    var showNavigationButtons = true
    var autoWidthFixing = true
    var autoPlay = false
    var autoPlayDelay = 3000
    var touchToPause = true
    var infiniteCarousel = true
    var carouselListener: CarouselListener? = null
    private var items: List<CarouselItem> = emptyList()
    private var position = 0
    private val next = Runnable { moveNext() }

    init {
        setBackgroundColor(0xFFE0E0E0.toInt())
        setOnClickListener { items.getOrNull(position)?.let { carouselListener?.onClick(position, it) } }
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) removeCallbacks(next)
        })
    }

    fun setData(data: List<CarouselItem>) {
        items = data
        show(0)
    }

    private fun show(index: Int) {
        position = index
        // Shows the caption, or the url when the caption is empty, as text, whereas the library
        // loads and draws the image.
        text = items.getOrNull(index)?.let { if (it.caption.isNullOrEmpty()) it.imageUrl else it.caption } ?: ""
        removeCallbacks(next)
        if (autoPlay && items.size > 1) postDelayed(next, autoPlayDelay.toLong())
    }

    private fun moveNext() {
        if (touchToPause && isPressed) show(position)
        else if (position + 1 < items.size) show(position + 1)
        else if (infiniteCarousel) show(0)
    }
}

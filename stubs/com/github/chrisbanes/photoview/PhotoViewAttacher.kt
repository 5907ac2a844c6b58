// Stand-in for com.github.chrisbanes.photoview.PhotoViewAttacher and OnViewTapListener: hooks an
// ImageView so that a plain tap (touch-up without moving, or performClick) calls the tap listener
// with the tap point (the view's centre when no touch was seen).
package com.github.chrisbanes.photoview

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

fun interface OnViewTapListener {
    fun onViewTap(view: View, x: Float, y: Float)
}

class PhotoViewAttacher(private val imageView: ImageView) {

    private var touchX = Float.NaN
    private var touchY = Float.NaN

    init {
        imageView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchX = event.x
                touchY = event.y
            }
            false
        }
    }

    fun setOnViewTapListener(listener: OnViewTapListener?) {
        imageView.setOnClickListener { view ->
            val x = if (touchX.isNaN()) view.width / 2f else touchX
            val y = if (touchY.isNaN()) view.height / 2f else touchY
            touchX = Float.NaN
            touchY = Float.NaN
            listener?.onViewTap(view, x, y)
        }
    }
}

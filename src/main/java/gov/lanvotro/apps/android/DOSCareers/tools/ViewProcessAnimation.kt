/*
 * Fades in a ViewGroup's children in sequence: each child gets its own transparent-to-opaque
 * AlphaAnimation, starting later than the previous child by a fixed step.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

class ViewProcessAnimation : Animation() {
    companion object {
        private var DEFAULT_DURATION = 200

        private var DEFAULT_OFFSET_INCREMENT = 200
        public fun animate( parentView: ViewGroup ) {
            val childCount = parentView.childCount
            var offset = 0
            for (index in 0 until childCount) {
                val animation: Animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = DEFAULT_DURATION.toLong()
                animation.startOffset = offset.toLong()
                // With the 200 ms step, index 2 starts at 400 ms and finishes at 600 ms.
                offset += DEFAULT_OFFSET_INCREMENT
                parentView.getChildAt(index).clearAnimation()
                parentView.getChildAt(index).startAnimation(animation)
            }
        }

    }



}

package gov.lanvotro.apps.android.DOSCareers.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Takes the touches over its area once a scroll listener is set: horizontal scrolls and flings go
 * to the listener (negative distance for a leftward move), and a tap is passed on to the view with
 * the target id. Without a listener the touches go to the views below as usual.
 */
class TouchUpRedirectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ScrollListener {
        fun onFlinged(distanceX: Float)
        fun onScrolled(distanceX: Float)
    }

    private var m_TargetViewId = View.NO_ID
    private var m_ScrollListener: ScrollListener? = null

    private val m_GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            m_ScrollListener?.onScrolled(-distanceX)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            m_ScrollListener?.onFlinged(velocityX)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            findViewById<View>(m_TargetViewId)?.let { target ->
                val down = MotionEvent.obtain(e).apply { action = MotionEvent.ACTION_DOWN }
                target.dispatchTouchEvent(down)
                target.dispatchTouchEvent(e)
                down.recycle()
            }
            return true
        }
    })

    fun setTargetViewId(targetViewId: Int) {
        m_TargetViewId = targetViewId
    }

    fun setScrollListener(listener: ScrollListener) {
        m_ScrollListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = m_ScrollListener != null

    override fun onTouchEvent(ev: MotionEvent) = m_ScrollListener != null && m_GestureDetector.onTouchEvent(ev)
}

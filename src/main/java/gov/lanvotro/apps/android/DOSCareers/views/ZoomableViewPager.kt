package gov.lanvotro.apps.android.DOSCareers.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages hold zoomable images: a pinch on a page can leave the pager with a
 * pointer index it no longer has, which ViewPager throws on, so such a touch is left to the page.
 */
class ZoomableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}

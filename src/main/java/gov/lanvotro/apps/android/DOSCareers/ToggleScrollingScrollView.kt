/*
 * Turns a ScrollView's touch scrolling on or off: while disabled, onTouchEvent returns false
 * without handing the event to ScrollView, so drags do not scroll it.
 */
package gov.lanvotro.apps.android.DOSCareers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ToggleScrollingScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    private var m_Scrollable: Boolean = true

    fun getScrollEnabled(): Boolean {
        return m_Scrollable
    }

    fun setScrollEnabled(scrollable: Boolean) {
        m_Scrollable = scrollable
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (m_Scrollable) super.onTouchEvent(ev) else false
    }
}

/*
 * Paints one filled rectangle. setWidth stores the percentage and the paint colour and calls
 * invalidate, and the next onDraw spans from x 0 to width × percent / 100 over the full height.
 */
package gov.lanvotro.apps.android.DOSCareers.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal bar filled from the left to the given percentage of its width.
 */
class QuizResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var m_Percent = 0
    private val m_Paint = Paint()

    fun setWidth(percent: Int, color: Int) {
        m_Percent = percent
        m_Paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Dividing by 100f keeps the fraction, so 90 on a 300 px view gives a right edge of 270.
        canvas.drawRect(0f, 0f, width * (m_Percent / 100f), height.toFloat(), m_Paint)
    }
}

/*
 * Inflates external_link_triple_button_layout into this LinearLayout and exposes its top, middle
 * and bottom buttons. Callers set the labels and listeners on those buttons.
 */
package gov.lanvotro.apps.android.DOSCareers.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import gov.lanvotro.apps.android.DOSCareers.R

class TripleButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val topButton: Button
    val middleButton: Button
    val bottomButton: Button

    /**
     * Each button val is assigned only after inflation, because the view ids come from the
     * inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.external_link_triple_button_layout, this, true)
        topButton = findViewById(R.id.top_button)
        middleButton = findViewById(R.id.middle_button)
        bottomButton = findViewById(R.id.bottom_button)
    }
}

/*
 * Inflates external_link_single_button_layout directly into this LinearLayout and keeps references
 * to its button and text view. The class is open so subclasses such as USAJobsLayout can set the
 * text and click behaviour.
 */
package gov.lanvotro.apps.android.DOSCareers.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R

open class SingleButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val button: Button
    val textView: TextView

    /**
     * Inflation must come first, so that findViewById can find the children that the vals are
     * assigned from.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.external_link_single_button_layout, this, true)
        button = findViewById(R.id.button)
        textView = findViewById(R.id.textView)
    }
}

/*
 * Fills one category row with the category's display name and its paired value written as a
 * percentage.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import java.text.DecimalFormat

class TestCategoriesViewHolder(view: View): RecyclerView.ViewHolder(view) {

    private val m_Title = view.findViewById<TextView>(R.id.testYourselfTestsListItem_categoryName_text)
    private val m_PercentText = view.findViewById<TextView>(R.id.testYourselfTestsListItem_categoryPercent_text)
    /**
     * The % suffix makes DecimalFormat multiply by 100, and the init block fixes two fraction
     * digits. So 0.1234 shows as 12.34% and 0.5 as 50.00%.
     */
    private val DECIMAL_FORMAT = DecimalFormat("##.##%")

    init {
        DECIMAL_FORMAT.minimumFractionDigits = 2
        DECIMAL_FORMAT.maximumFractionDigits = 2
    }

    fun initialize(categoryPair: Pair<TestCategory, Double>) {
        m_Title.text = categoryPair.first.displayName

        m_PercentText.text = DECIMAL_FORMAT.format(categoryPair.second)
    }

}

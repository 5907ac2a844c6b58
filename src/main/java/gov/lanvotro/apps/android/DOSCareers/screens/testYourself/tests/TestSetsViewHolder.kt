/*
 * Binds one TestSetsAdapter.ListItem row, showing the set's display name and its answered count
 * over its total. For example, Answered 3 and Total 10 show "3/10".
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R

class TestSetsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val m_TitleText: TextView = itemView.findViewById(R.id.testYourselfTestCategoryListItem_title_text)
    private val m_AnsweredText: TextView = itemView.findViewById(R.id.testYourselfTestCategoryListItem_answered_text)

    fun initialize(item: TestSetsAdapter.ListItem) {
        m_TitleText.text = item.Set.displayName
        m_AnsweredText.text = "${item.Answered}/${item.Total}"
    }
}

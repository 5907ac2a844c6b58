/*
 * Builds one TestQuestionFragment per question for a FragmentStatePagerAdapter, turning the
 * zero-based position into a one-based number. For example, position 0 of 12 questions shows
 * "Question 1 of 12".
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion

class TestQuestionPagerAdapter(fm: FragmentManager, private val questionList: List<InMemoryTestQuestion>): FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return TestQuestionFragment.newInstance(position + 1, count, questionList[position])
    }

    override fun getCount(): Int {
        return questionList.size
    }
}

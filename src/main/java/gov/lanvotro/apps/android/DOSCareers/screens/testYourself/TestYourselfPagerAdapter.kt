/*
 * Supplies the two pages of the test-yourself pager: a tests category list and a resources page,
 * each with its tab title. FragmentStatePagerAdapter calls getItem whenever it needs to build a
 * page, so each request creates a new fragment.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources.ResourcesFragment
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests.TestsCategoryListFragment
import gov.lanvotro.apps.android.DOSCareers.tools.LEFT_TAB_POSITION
import gov.lanvotro.apps.android.DOSCareers.tools.RIGHT_TAB_POSITION

class TestYourselfPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            LEFT_TAB_POSITION -> "Tests"
            RIGHT_TAB_POSITION -> "Resources"
            else -> ""
        }
    }

    override fun getItem(position: Int): Fragment {
        when (position) {
            LEFT_TAB_POSITION -> return TestsCategoryListFragment() // Tests tab
            RIGHT_TAB_POSITION -> return ResourcesFragment() // Resources tab
            else -> throw IllegalArgumentException("Position $position not expected.")
        }
    }

    /**
     * Must match the number of positions that getItem and getPageTitle handle.
     */
    override fun getCount(): Int {
        return 2
    }
}

package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources.ResourcesFragment
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests.TestsCategoryListFragment

/**
 * FragmentStatePagerAdapter can destroy off-screen pages and rebuild them through getItem, so
 * getItem returns a new fragment each time.
 */
class TestYourselfPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Tests"
            1 -> "Resources"
            else -> ""
        }
    }

    /**
     * Positions must agree with getPageTitle and getCount: 0 is Tests and 1 is Resources. Any
     * other index throws.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return TestsCategoryListFragment() // Tests tab
            1 -> return ResourcesFragment() // Resources tab
            else -> throw IllegalArgumentException("Position $position not expected.")
        }
    }

    override fun getCount(): Int {
        return 2
    }
}

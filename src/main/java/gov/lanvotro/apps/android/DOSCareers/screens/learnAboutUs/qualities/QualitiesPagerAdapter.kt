/*
 * Supplies a fixed set of three pager pages, mapping each index to an InfographicType and building
 * an InfographicFragment for it; infographicType is public so the screen can turn a selected
 * position into an analytics name.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.qualities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import gov.lanvotro.apps.android.DOSCareers.tools.InfographicType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.InfographicFragment
import gov.lanvotro.apps.android.DOSCareers.views.navigation.NavigationSupportPagerAdapter

/**
 * QualitiesPagerAdapter class
 *
 * This class serves as the pager adapter for displaying Qualities, Principles and Dimension
 * infographics using ViewPager
 */


class QualitiesPagerAdapter (fm: FragmentManager): NavigationSupportPagerAdapter(fm){

    /**
     * Must match the positions that infographicType accepts, or the pager will request an index
     * that throws.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        val infographicType = infographicType(position)
        return InfographicFragment.newInstance(infographicType)
    }

    /**
     * Positions 0, 1 and 2 give QUALITIES, PRINCIPLES and DIMENSIONS; any other index throws.
     */
    fun infographicType(position: Int): InfographicType {
        return when (position) {
            0 -> InfographicType.QUALITIES
            1 -> InfographicType.PRINCIPLES
            2 -> InfographicType.DIMENSIONS
            else -> {
                throw IllegalArgumentException("Expecting 3 items")
            }
        }
    }
}

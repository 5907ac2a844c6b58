/*
 * Feeds the overview ViewPager one OverviewFragment for each Overview value, in enum order. It
 * also serves as the navigation adapter ArrowNavigationHandler works with.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.overview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import gov.lanvotro.apps.android.DOSCareers.tools.Overview
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler
import gov.lanvotro.apps.android.DOSCareers.views.navigation.NavigationSupportPagerAdapter

internal class OverviewPagerAdapter(fragmentManager: FragmentManager) :
    NavigationSupportPagerAdapter(fragmentManager), ArrowNavigationHandler.INavigationAdapter {
    /**
     * Builds a new fragment on every call, passing the position as the enum index. getCount keeps
     * positions within the valid indices.
     */
    override fun getItem(position: Int): Fragment = OverviewFragment.newInstance(position)
    override fun getCount(): Int = Overview.values().size
}

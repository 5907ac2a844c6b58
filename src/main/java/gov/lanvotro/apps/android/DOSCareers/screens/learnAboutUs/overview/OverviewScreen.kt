/*
 * Hosts the overview pager with its tab indicator, arrow navigation and analytics screen tracking.
 * onViewCreated links the TabLayout to the ViewPager, installs an OverviewPagerAdapter and
 * registers an ArrowNavigationHandler as a page listener. It then adds a second listener that
 * reports each selected page as the current analytics screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.Overview
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler

class OverviewScreen : DOSCareersFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.overview_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tabs are linked before the adapter is set. TabLayout's setupWithViewPager watches
        // for adapter changes by default, so the tabs fill in once the adapter is attached below.
        requireView().findViewById<TabLayout>(R.id.indicator_overview)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager_overview))
        // Using childFragmentManager makes the page fragments belong to this fragment, so they
        // live and die with it rather than with the activity.
        val adapter = OverviewPagerAdapter(childFragmentManager).also {
            requireView().findViewById<ViewPager>(R.id.viewPager_overview).adapter = it
            requireView().findViewById<ViewPager>(R.id.viewPager_overview).addOnPageChangeListener(
                ArrowNavigationHandler(requireView().findViewById(R.id.viewPager_overview), it)
            )
        }

        requireView().findViewById<ViewPager>(R.id.viewPager_overview)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Empty because the interface requires these callbacks; only page selection is
                // used.
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // With no parent activity, the page change is not reported.
                override fun onPageSelected(position: Int) {
                    val parent = this@OverviewScreen.parentActivity ?: return
                    // Uses the enum name at this position when there is one, otherwise a one-based
                    // label. For example, position 4 with no matching entry gives "Overview #5".
                    val screenName = Overview.values().getOrNull(position)?.name ?: "Overview #${position + 1}"
                    AppManager.getInstance(requireView().findViewById<ViewPager>(R.id.viewPager_overview).context)
                        .setCurrentAnalyticsScreen(parent, screenName)
                }
            })
    }
}

/*
 * Builds the test-yourself screen as a tab bar over a two-page pager and reports each page the
 * user selects as the current analytics screen. onViewCreated links the tab layout to the pager
 * and gives the pager an adapter backed by the child fragment manager. It then adds a page-change
 * listener that maps positions to screen names through AppManager.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.LEFT_TAB_POSITION
import gov.lanvotro.apps.android.DOSCareers.tools.RIGHT_TAB_POSITION
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class TestYourselfSectionFragment: DOSCareersFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.test_yourself_view, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tabs take their titles from the adapter's getPageTitle.
        requireView().findViewById<TabLayout>(R.id.testYourself_tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.testYourself_viewPager))

        requireView().findViewById<ViewPager>(R.id.testYourself_viewPager).apply {
                // The child fragment manager ties the page fragments to this fragment's lifecycle
                // rather than to the activity's.
                adapter = TestYourselfPagerAdapter(childFragmentManager)

                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageSelected(position: Int) {

                        // No analytics event is sent when the fragment has no parent activity.
                        this@TestYourselfSectionFragment.parentActivity?.let { activity ->
                            when (position) {
                                // Positions other than the two tab positions send nothing.
                                LEFT_TAB_POSITION -> AppManager.getInstance(view.context).setCurrentAnalyticsScreen(activity, "Tests")
                                RIGHT_TAB_POSITION -> AppManager.getInstance(view.context).setCurrentAnalyticsScreen(activity, "Resources")
                            }
                        }
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                })

            }
    }
}

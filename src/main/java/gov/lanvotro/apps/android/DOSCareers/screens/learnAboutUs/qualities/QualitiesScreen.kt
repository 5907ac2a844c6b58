/*
 * Inflates the qualities layout and wires a tab indicator and a zoomable pager to a
 * QualitiesPagerAdapter. It also reports each newly selected page to AppManager as the current
 * analytics screen. The pager is looked up by id at each use rather than kept in a field. Two
 * page-change listeners are attached, one for arrow navigation and one for analytics, and both
 * receive every page event.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.qualities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.ZoomableViewPager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler

/**
 * QualitiesScreen class
 *
 * This class serves as the view controller for the Qualities screen which displays Qualities,
 * Principles and Dimension infographics
 *
 * @see QualitiesPagerAdapter
 *
 */


class QualitiesScreen : DOSCareersFragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qualities_view, container, false) // inflates the qualities screen layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupWithViewPager runs before the adapter is attached; TabLayout by default follows the
        // pager's adapter changes, so its tabs are filled in when the adapter is assigned below.
        requireView().findViewById<TabLayout>(R.id.indicator_qualities).setupWithViewPager(requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities)) //setup tab indicator using with viewpager
        // The pages are fragments nested inside this fragment, so they are managed by the child
        // fragment manager.
        val adapter = QualitiesPagerAdapter(childFragmentManager) // instantiate the pager adapter for qualities screen
        requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities).adapter = adapter
        // The arrow handler is given both the pager and the same adapter instance that the pager
        // uses.
        requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities).addOnPageChangeListener(ArrowNavigationHandler(requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities), adapter))
        // Only onPageSelected does any work; the scroll callbacks are left empty.
        requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // When parentActivity is null, the selection is not reported at all.
                this@QualitiesScreen.parentActivity?.let {
                    // The screen name is the enum constant's name, so selecting position 1 reports
                    // "PRINCIPLES".
                    AppManager.getInstance(requireView().findViewById<ZoomableViewPager>(R.id.viewPager_qualities).context).setCurrentAnalyticsScreen(it, adapter.infographicType(position).name)
                }
            }
        })
    }
}

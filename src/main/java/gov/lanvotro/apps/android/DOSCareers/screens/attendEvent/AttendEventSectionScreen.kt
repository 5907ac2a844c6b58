/*
 * Downloads recruitment events once, when the fragment is created, and shares them with the
 * pager's child fragments. The EVENTS snapshot is parsed child by child into RecruitmentEvent.
 * Entries that fail to parse, or that have a blank name or start date, are dropped. The result is
 * stored in m_Events and pushed to every attached child that implements RecruitmentEventsListener.
 * Children attached later get the stored list through onAttachFragment, so the download and the
 * pager may finish in either order. The view pairs a ViewPager with a TabLayout and reports the
 * selected page as an analytics screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.database.DataSnapshot
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.tools.RIGHT_TAB_POSITION
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class AttendEventSectionScreen : DOSCareersFragment() {

    /**
     * Starts empty, so a child attached before the download finishes receives an empty list; it is
     * replaced as a whole once events arrive.
     */
    private var m_Events: List<RecruitmentEvent> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so onCreate, and with it the download,
        // does not run again and m_Events survives.
        retainInstance = true

        //Attempt to download the events
        activity?.let { activity ->
            val recruitmentEventsRequestType = RequestType(RequestSource.EVENTS, null)
            AppManager.getInstance(activity).getData(recruitmentEventsRequestType, object : DataManagerListener {
                override fun onGotData(dataSnapshot: DataSnapshot?) {
                    //If there was an error downloading (no data) show an error
                    if (dataSnapshot == null) {
                        // A null snapshot counts as a failed download: m_Events keeps its old
                        // value and no child is notified.
                        this@AttendEventSectionScreen.showFirebaseErrorMessage()
                    } else {

                        //There was a successful download for the events reference

                        //Categorize the results by parsing them into the RecruitmentEvent class
                        ErrorManager.logToConsole("EE", "Downloaded ${dataSnapshot.childrenCount} events")
                        val results = ArrayList<RecruitmentEvent>()
                        // Each child is parsed on its own, and one that throws or yields null is
                        // skipped, so five children with one malformed entry give four results.
                        for (result in dataSnapshot.children) {
                            //Try to parse the object into a Recruitment Event.
                            val event = try {
                                result.getValue(RecruitmentEvent::class.java)
                            } catch (e: Exception) {
                                null
                            }

                            //If it was successful (not null) add the result to the list!
                            if (event != null) { results.add(event) }
                        }

                        //Only display valid events
                        m_Events = results.filter { it.event_name.isNotBlank() && it.date_start.isNotBlank() }

                        // Reaches only children that are already attached; later ones get the list
                        // in onAttachFragment.
                        notifyListeners(m_Events)
                    }
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.attend_event_view, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Position 0 is reported as the map and 1 as the list; any other position sends nothing.
        view.findViewById<ViewPager>(R.id.attendEvent_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                //Track the selected screen in analytics
                this@AttendEventSectionScreen.parentActivity?.let { activity ->
                    when (position) {
                        0 -> { AppManager.getInstance(view.context).setCurrentAnalyticsScreen(activity, "Event Map") }
                        1 -> { AppManager.getInstance(view.context).setCurrentAnalyticsScreen(activity, "Event List") }
                    }
                }
            }

        })
        // Using the child fragment manager makes the pages children of this fragment, which
        // onAttachFragment and notifyListeners rely on.
        view.findViewById<ViewPager>(R.id.attendEvent_viewPager).adapter = EventsPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.attendEvent_tabLayout).setupWithViewPager(view.findViewById(R.id.attendEvent_viewPager))
        // Must follow setupWithViewPager, since the tabs exist only after it; if no tab sits at
        // that index, the ?. call does nothing.
        requireView().findViewById<TabLayout>(R.id.attendEvent_tabLayout).getTabAt(RIGHT_TAB_POSITION)?.select()

    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is RecruitmentEventsListener) {
            childFragment.onGotEvents(m_Events)
        }
    }

    private fun notifyListeners(events: List<RecruitmentEvent>) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is RecruitmentEventsListener) {
                ErrorManager.logToConsole("PARENT", "Notifying $fragment")
                fragment.onGotEvents(events)
            }
        }
    }
}

/*
 * Shows the recruitment events in a vertical RecyclerView and opens the detail screen for the
 * tapped event. The events arrive through onGotEvents and are held in m_Events. Both onViewCreated
 * and onGotEvents call populateUI, so whichever of the two runs last attaches the adapter. Until
 * both a view and a list exist, nothing is shown.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager

class EventListScreen : Fragment(), EventsAdapterListener, RecruitmentEventsListener
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // A retained instance keeps m_Events across configuration changes, so the recreated view
        // can be filled at once in onViewCreated.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.attend_event_list_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        requireView().findViewById<RecyclerView>(R.id.attendEvent_recyclerView).layoutManager = LinearLayoutManager(view.context)
        populateUI()
    }

    //Events Adapter Listener
    override fun onEventSelected(event: RecruitmentEvent)
    {
        parentActivity?.let {
            AppManager.getInstance(it).viewClicked(AnalyticsManager.Action.EVENT_SELECTED, event.event_name)
            // Only the event ID is passed, and the detail screen fetches the full event again by
            // that ID.
            it.changeFragment(EventDetailScreen.newInstance(event.ID))
        }
    }

    //Recruitment Events Listener
    override fun onGotEvents(events: List<RecruitmentEvent>)
    {
        m_Events = events
        populateUI()
    }

    private var m_Events: List<RecruitmentEvent>? = null
    private fun populateUI()
    {
        val recyclerView: RecyclerView? = view?.findViewById(R.id.attendEvent_recyclerView)
        recyclerView?.let { list ->
            m_Events?.let {
                // A new adapter replaces the old one each time, so every delivery of events
                // redraws the whole list.
                list.adapter = EventsAdapter(it, this)
            }
        }
    }
}

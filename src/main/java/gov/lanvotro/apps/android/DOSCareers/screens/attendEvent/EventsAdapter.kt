/*
 * Turns a list of events into one flat RecyclerView list of date headers and event rows. The
 * events are sorted by start date and grouped by their UTC day, formatted as month name, day and
 * year. Each group adds its header string and then its events, so a row's type depends only on the
 * element's class. Taps on event rows go to the listener.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.RecruitmentEvent
import gov.lanvotro.apps.android.DOSCareers.tools.EVENT_DATE_FORMAT
import gov.lanvotro.apps.android.DOSCareers.tools.UTC_TIMEZONE

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class EventsAdapter(events: List<RecruitmentEvent>, private val listener: EventsAdapterListener)
	: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	enum class ItemType {
		HEADER,
		ITEM;
	}

	/**
	 * Holds only String headers and RecruitmentEvent rows in display order; getItemViewType and
	 * the casts depend on this.
	 */
	private val m_Items: MutableList<Any> = ArrayList()
	private val m_ListDateFormat = SimpleDateFormat("MMMM d, yyyy")

	init {
		EVENT_DATE_FORMAT.timeZone = UTC_TIMEZONE
		m_ListDateFormat.timeZone = UTC_TIMEZONE

		// LinkedHashMap keeps insertion order, and since events are inserted in sorted order, the
		// groups stay in date order.
		val groupedEvents: MutableMap<String, MutableList<RecruitmentEvent>> = LinkedHashMap()
		for (event in events.sortedBy { EVENT_DATE_FORMAT.parse(it.date_start) }) {
			val date = EVENT_DATE_FORMAT.parse(event.date_start)
			val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
			cal.time = date
			// Two events that start on the same UTC day give the same key, so they produce one
			// header followed by two rows.
			val key = m_ListDateFormat.format(cal.time)
			if(!groupedEvents.containsKey(key)) {
				groupedEvents[key] = ArrayList()
			}
			groupedEvents[key]?.add(event)
		}

		for(key in groupedEvents.keys) {
			m_Items.add(key)
			groupedEvents[key]?.let {
				m_Items.addAll(it)
			}
		}
	}


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if(viewType == ItemType.HEADER.ordinal) {
			val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_section_header, parent, false)
			EventsHeaderViewHolder(view)
		} else if(viewType == ItemType.ITEM.ordinal){
			val view = LayoutInflater.from(parent.context).inflate(R.layout.attend_event_list_item, parent, false)
			val holder = EventsItemViewHolder(view)
			view.setOnClickListener {
				// adapterPosition is read at click time, so it gives the row's current position.
				listener.onEventSelected(m_Items[holder.adapterPosition] as RecruitmentEvent)
			}
			holder
		} else {
			// getItemViewType only ever returns the two ordinals handled above.
			throw IllegalArgumentException("Unexpected item type $viewType")
		}
	}

	override fun getItemCount() = m_Items.size

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		if(viewHolder is EventsHeaderViewHolder) {
			viewHolder.initialize(m_Items[position] as String)
		} else if (viewHolder is EventsItemViewHolder) {
			viewHolder.initialize(m_Items[position] as RecruitmentEvent)
		}
	}

	override fun getItemViewType(position: Int): Int {
		// Every element that is not an event is a header string.
		return if(m_Items[position] is RecruitmentEvent) {
			ItemType.ITEM.ordinal
		} else {
			ItemType.HEADER.ordinal
		}
	}
}

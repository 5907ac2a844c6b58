/*
 * Shows WORLD_LOCATIONS as a vertical list with dividers and opens a detail screen for the tapped
 * row. onViewCreated sets up the RecyclerView with a linear layout manager, a
 * WorldLocationsViewAdapter over that same list, and a vertical divider. The fragment is also the
 * adapter's listener, so a row tap comes back to onItemSelected as an adapter position. That
 * position indexes the same list to find the country to log and the location to hand to
 * LocationDetailScreen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.WORLD_LOCATIONS
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.SimpleRecyclerViewAdapterListener
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class LocationsScreen : DOSCareersFragment(), SimpleRecyclerViewAdapterListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.world_locations_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = WorldLocationsViewAdapter(WORLD_LOCATIONS, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
    }

    /**
     * The position is used as an index into WORLD_LOCATIONS, so it only matches the tapped row
     * while the adapter is built from this same list.
     */
    override fun onItemSelected(position: Int) {
        // With no parent activity, the tap is dropped: nothing is logged and no screen changes.
        val parent = parentActivity ?: return
        val location = WORLD_LOCATIONS[position]
        AppManager.getInstance(parent).viewClicked(AnalyticsManager.Action.LOCATION_SELECTED, location.country)
        parent.changeFragment(LocationDetailScreen.newInstance(location))
    }
}

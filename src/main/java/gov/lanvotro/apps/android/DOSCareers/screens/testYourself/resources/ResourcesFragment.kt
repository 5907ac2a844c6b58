/*
 * Lists the available resources and opens the detail screen for the one tapped. onViewCreated
 * gives the RecyclerView a vertical linear layout, divider lines and a ResourcesAdapter that calls
 * back into this fragment. On a tap, the fragment swaps in a ResourceDetailFragment built for that
 * Resource.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Resource
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity

class ResourcesFragment : Fragment(), ResourcesAdapterListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resources_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.testYourselfResources_recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.testYourselfResources_recyclerView).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.testYourselfResources_recyclerView).adapter = ResourcesAdapter(this)
    }

    override fun onResourceSelected(resource: Resource) {
        // If parentActivity is null, the safe call skips the change and the tap has no effect.
        parentActivity?.changeFragment(ResourceDetailFragment.newInstance(resource))
    }

}

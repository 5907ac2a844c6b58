/*
 * Shows a "View Process" title over a list of service categories and routes a tapped category to
 * its next screen. The adapter gets this fragment as its listener, so taps come back to
 * onServiceCategoryClick. That method picks a fragment and hands it to the parent activity.
 * Foreign Service goes on to a further category screen. Civil Service and Internships open the
 * animated process screen for their type.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService.ForeignServiceCategoriesScreen
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesAdapter
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesListener
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class ViewProcessScreen : DOSCareersFragment(), ServiceCategoriesListener
{
    override fun onCreateView
    (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // The false flag returns the inflated view unattached, because the fragment machinery adds
        // it to container itself.
        return inflater.inflate(R.layout.choose_track_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // requireView() returns the view just made by onCreateView, the same object as the view
        // parameter.
        this.requireView().findViewById<TextView>(R.id.textTitle).text = "View Process"

        val recyclerView = this.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Passing this makes the adapter's taps arrive at onServiceCategoryClick below.
        recyclerView.adapter = ServiceCategoriesAdapter(this)
    }

    override fun onServiceCategoryClick(category: ServiceCategory)
    {
        // The when has no else branch, so it must cover every ServiceCategory, and a new category
        // will not compile until it gets a branch here.
        val fragment = when(category)
        {
            ServiceCategory.FOREIGN_SERVICE -> ForeignServiceCategoriesScreen()
            // category.Name becomes the title argument, which the next screen shows as "View
            // Process - <Name>".
            ServiceCategory.CIVIL_SERVICE -> ViewProcessWithAnimationScreen.newInstance(ViewProcessType.CS, category.Name)
            ServiceCategory.INTERNSHIPS -> ViewProcessWithAnimationScreen.newInstance(ViewProcessType.Internships, category.Name)
        }
        // If parentActivity is null, the tap does nothing.
        this.parentActivity?.changeFragment(fragment)
    }
}

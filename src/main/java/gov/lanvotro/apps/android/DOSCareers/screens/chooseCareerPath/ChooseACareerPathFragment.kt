/*
 * Shows the service categories as a list and, when one is tapped, opens the screen for that
 * category through the parent activity. The adapter gets this fragment as its listener, so taps
 * come back into onServiceCategoryClick. That method maps the category to a new fragment instance
 * and hands it to changeFragment.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.civilService.CivilServiceCareerPathScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.ForeignServiceCareerPathScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships.InternshipsCareerPathScreen
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesAdapter
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesListener
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class ChooseACareerPathFragment: DOSCareersFragment(), ServiceCategoriesListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_track_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() is the same view passed in here as view, and the default
        // LinearLayoutManager lays the categories out as a single vertical column.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ServiceCategoriesAdapter(this)
    }

    override fun onServiceCategoryClick(category: ServiceCategory) {
        // The when has no else branch, so it must cover every ServiceCategory value, and adding a
        // value to that enum stops this from compiling until a screen is chosen for it.
        val fragment: Fragment = when (category) {
            ServiceCategory.FOREIGN_SERVICE -> ForeignServiceCareerPathScreen()
            ServiceCategory.CIVIL_SERVICE   -> CivilServiceCareerPathScreen()
            ServiceCategory.INTERNSHIPS     -> InternshipsCareerPathScreen()
        }

        // When parentActivity is null, the tap is ignored and no screen opens.
        parentActivity?.changeFragment(fragment)
    }
}

/*
 * Lists the internship categories and sends a tap on one of them to the next screen. onViewCreated
 * sets up the RecyclerView with a vertical linear layout and an adapter that calls back into this
 * fragment. onCategoryClicked then picks the destination screen and passes it to the parent
 * activity.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships.studentPrograms.StudentProgramsScreen
import gov.lanvotro.apps.android.DOSCareers.tools.InternshipCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

/**
 * Shows the different [InternshipCategory] values.
 */
class InternshipsCareerPathScreen : DOSCareersFragment(), InternshipCategoriesAdapterListener  {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.internships_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.actionBar_title_textView).text = "Choose a Career Path - Internships"
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = InternshipCategoriesAdapter(this)
    }

    override fun onCategoryClicked(internshipCategory: InternshipCategory) {
        // STUDENT_PROGRAMS opens its own screen. Every other category opens the generic detail
        // screen, which is built through newInstance so that it receives its category argument.
        val fragment: Fragment = when (internshipCategory) {
            InternshipCategory.STUDENT_PROGRAMS -> StudentProgramsScreen()
            else -> InternshipsCareerPathDetailScreen.newInstance(internshipCategory)
        }
        // When parentActivity is null, the tap does nothing.
        parentActivity?.changeFragment(fragment)
    }

}

/*
 * Shows the student programs screen. It inflates its layout, sets the action bar title, and then
 * puts an infographic fragment of the student programs type into the layout's infographic
 * container.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships.studentPrograms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.InfographicType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.fragments.InfographicFragment

/** This view shows the different types of student programs infographics. **/
class StudentProgramsScreen : DOSCareersFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.student_programs_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView returns the view that onCreateView inflated, so the title view is looked up
        // inside that layout.
        requireView().findViewById<TextView>(R.id.actionBar_title_textView).text = "Choose a Career Path - Student Programs"

        // replace removes every fragment already in the container before adding the new one, so an
        // infographic the child fragment manager restored is swapped out rather than stacked.
        childFragmentManager.beginTransaction().replace(R.id.infographicContainer, InfographicFragment.newInstance(InfographicType.STUDENT_PROGRAMS)).commit()
    }
}

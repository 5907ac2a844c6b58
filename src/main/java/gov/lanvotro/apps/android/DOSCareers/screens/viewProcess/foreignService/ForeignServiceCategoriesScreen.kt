/*
 * Shows the list of foreign service career track areas under a fixed title and opens a process
 * screen for the chosen one. onCreateView inflates the layout, and onViewCreated fills in the
 * title. It then wires the RecyclerView to an adapter that calls back into this fragment as its
 * listener. A tap maps the area key to a ViewProcessType and hands the new screen to the parent
 * activity.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackArea
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.ViewProcessWithAnimationScreen
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class ForeignServiceCategoriesScreen : DOSCareersFragment(), ForeignServiceCategoriesAdapterListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_track_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.textTitle).text = "View Process - Foreign Services"

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = ForeignServiceCategoriesAdapter(this@ForeignServiceCategoriesScreen)
        }
    }

    override fun onCategorySelected(careerTrackArea: CareerTrackArea) {

        // Only "FSO" and "FSS" are handled. Any other key that reaches here, such as a new entry
        // in CAREER_TRACK_AREAS, throws.
        val fragment = when (careerTrackArea.key) {

            "FSO" -> ViewProcessWithAnimationScreen.newInstance(ViewProcessType.FSO, careerTrackArea.name)
            "FSS" -> ViewProcessWithAnimationScreen.newInstance(ViewProcessType.FSS, careerTrackArea.name)
            else -> throw IllegalArgumentException("Unexpected career track $careerTrackArea")
        }

        // With the safe call, a null parentActivity means the chosen screen is built but never
        // shown.
        parentActivity?.changeFragment(fragment)
    }
}

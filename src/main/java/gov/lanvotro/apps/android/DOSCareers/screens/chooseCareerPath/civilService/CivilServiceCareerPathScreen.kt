/*
 * Shows the civil service career path screen. It inflates its layout, then places an infographic
 * of civil service categories into the fragmentLayout container through the child fragment
 * manager.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.civilService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.InfographicType
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import gov.lanvotro.apps.android.DOSCareers.views.fragments.InfographicFragment

class CivilServiceCareerPathScreen: DOSCareersFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_path_civil_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // replace, not add, so when the view is created again the infographic already in the
        // container is swapped out rather than a second one being stacked on top.
        childFragmentManager.beginTransaction().replace(
                R.id.fragmentLayout,
                InfographicFragment.newInstance(InfographicType.CIVIL_SERVICE_CATEGORIES)).commit()
    }
}

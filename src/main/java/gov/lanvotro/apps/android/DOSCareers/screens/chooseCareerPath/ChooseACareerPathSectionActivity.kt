/*
 * Starts a top-level activity whose first fragment is the career path chooser, set after the base
 * onCreate has run.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.os.Bundle
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class ChooseACareerPathSectionActivity: TopLevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInitialFragment(ChooseACareerPathFragment())
    }
}

/*
 * Entry activity for the About Us section: after base setup in super.onCreate, it installs
 * LearnAboutUsFragment as the first fragment.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import android.os.Bundle
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

/**
 * Displays the Learn About Us section.
 */
class LearnAboutUsSectionActivity : TopLevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setInitialFragment(LearnAboutUsFragment())
    }
}

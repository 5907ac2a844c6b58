/*
 * Top-level activity for the test-yourself section; it passes TestYourselfSectionFragment to
 * setInitialFragment as its first screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import android.os.Bundle

import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class TestYourselfSectionActivity: TopLevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInitialFragment(TestYourselfSectionFragment())
    }
}

/*
 * Top-level activity for the settings section; after base setup it passes SettingsFragment to
 * setInitialFragment as its first screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.settings

import android.os.Bundle

import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class SettingsSectionActivity: TopLevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInitialFragment(SettingsFragment())
    }
}

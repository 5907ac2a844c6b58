/*
 * Picks the launch screen: when a hideOnStartup value is stored and is on, it starts the dashboard
 * as a new task; otherwise, including when nothing is stored, it shows the disclaimer fragment.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.disclaimer

import android.os.Bundle
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class FirstScreenActivity : TopLevelActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val vc = DisclaimerViewController(application)

        val hideOnStartup = vc.getHideOnStartup()
        val isHideOnStartupSaved = hideOnStartup.first
        val hideOnStartupOption = hideOnStartup.second

        if (isHideOnStartupSaved && hideOnStartupOption) // Hide on startup has been set to true
            vc.launchDashboardView()
        else
            setInitialFragment(DisclaimerView())
    }
}

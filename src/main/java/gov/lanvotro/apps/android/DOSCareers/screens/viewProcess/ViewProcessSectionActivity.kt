/*
 * Hosts the view-process section and opens it on the category list screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess

import android.os.Bundle

import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class ViewProcessSectionActivity : TopLevelActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        this.setInitialFragment(ViewProcessScreen())
    }
}

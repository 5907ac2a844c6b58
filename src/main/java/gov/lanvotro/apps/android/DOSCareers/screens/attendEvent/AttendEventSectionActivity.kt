/*
 * Activity that lets the parent set the shared main layout, then shows AttendEventSectionScreen
 * first without adding a back-stack entry.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import android.os.Bundle
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class AttendEventSectionActivity : TopLevelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setInitialFragment(AttendEventSectionScreen())
    }
}

/*
 * Opens the notifications section with the notification list fragment as its first screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.os.Bundle

import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity

class NotificationsSectionActivity : TopLevelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setInitialFragment(NotificationsFragment())
    }

}

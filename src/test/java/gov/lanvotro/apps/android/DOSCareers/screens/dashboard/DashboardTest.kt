/*
 * Robolectric tests that check each dashboard button and action-bar menu choice starts its section
 * activity. They also check that menu choices are logged to analytics only when usage tracking was
 * left on in the disclaimer. open() walks from the launch through the disclaimer's Done to the
 * dashboard and clears the log, so later checks see only what the dashboard wrote. Started
 * activities are popped from the app shadow one at a time. Analytics are read back as log lines
 * under the "FirebaseAnalytics" tag.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.dashboard

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.attendEvent.AttendEventSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.ChooseACareerPathSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat.ContactDiplomatSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.disclaimer.FirstScreenActivity
import gov.lanvotro.apps.android.DOSCareers.screens.disclaimer.followStart
import gov.lanvotro.apps.android.DOSCareers.screens.disclaimer.launch
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.LearnAboutUsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.notifications.NotificationsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.settings.SettingsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.TestYourselfSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.ViewProcessSectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DashboardTest : AppTest() {

    /**
     * Set by open(), which each test calls first.
     */
    private lateinit var dashboard: DashboardView

    /** From the launcher through the disclaimer's Done, with usage tracking on or switched off. */
    private fun open(tracking: Boolean) {
        val first = launch() as FirstScreenActivity
        val disclaimer = first.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
        // The switch starts on, so one click turns tracking off.
        if (!tracking) disclaimer.findViewById<View>(R.id.toggle_usageTracking).performClick()
        disclaimer.findViewById<View>(R.id.button_done).performClick()
        dashboard = followStart() as DashboardView
        // Drops log lines from the launch and the disclaimer, so analytics() holds only the
        // dashboard's.
        ShadowLog.clear()
    }

    /**
     * Each call consumes one recorded start and gives null when none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    /** Picks a menu choice in the action bar, as a user would. */
    private fun choose(id: Int): String {
        // performIdentifierAction runs the item's handler as a tap on it would.
        val menu = dashboard.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        menu.performIdentifierAction(id, 0)
        ShadowLooper.idleMainLooper()
        // The title is returned because the logged event uses it as item_id.
        return menu.findItem(id).title.toString()
    }

    /**
     * Message text of each analytics log line.
     */
    private fun analytics() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun buttonsAndMenuStartTheirScreensAndMenuChoicesAreLogged() {
        open(tracking = true)
        mapOf(R.id.learnAboutButton to LearnAboutUsSectionActivity::class, R.id.chooseTrackButton to ChooseACareerPathSectionActivity::class,
            R.id.viewProcessButton to ViewProcessSectionActivity::class, R.id.attendEventButton to AttendEventSectionActivity::class,
            R.id.testYourselfButton to TestYourselfSectionActivity::class, R.id.contactUsButton to ContactDiplomatSectionActivity::class,
        ).forEach { (button, section) ->
            dashboard.findViewById<View>(button).performClick()
            // Each button must start its own section activity, matched by class name.
            assertEquals(section.java.name, started().component!!.className)
        }
        mapOf(R.id.action_notifications to NotificationsSectionActivity::class, R.id.action_settings to SettingsSectionActivity::class)
            .forEach { (choice, section) ->
                val title = choose(choice)
                assertEquals(section.java.name, started().component!!.className)
                // Each choice logs a select_content event that carries the choice's title.
                assertTrue(analytics().contains("logEvent select_content {content_type=dashboard_menu_option_clicked, item_id=$title}"))
            }
        choose(R.id.action_share)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        // The shared text ends with a space and the site address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" http://careers.lanvotro.gov/doscareers"))
        // Three events come from the two section choices and share, so button clicks log nothing.
        assertEquals(3, analytics().size)
    }

    @Test
    fun menuChoicesAreNotLoggedWithUsageTrackingOff() {
        open(tracking = false)
        listOf(R.id.action_notifications, R.id.action_settings, R.id.action_share).forEach { choose(it) }
        // generateSequence stops at the first null, so this counts that all three choices still
        // started an activity.
        assertEquals(3, generateSequence { shadowOf(app).nextStartedActivity }.count())
        // With tracking off, nothing at all is logged.
        assertEquals(emptyList<String>(), analytics())
    }
}

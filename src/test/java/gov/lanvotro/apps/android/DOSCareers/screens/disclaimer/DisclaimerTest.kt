/*
 * Robolectric tests of the disclaimer shown in FirstScreenActivity: what it lists, the rows that
 * open the privacy policy and license pages, and how Done stores the usage-tracking and
 * hide-on-startup choices. Those choices are stored as "0" or "1" settings that decide what the
 * next start shows. Helpers look up views in the fragment held by R.id.fragmentContainer and idle
 * the main looper after each click. Stored settings are read back through inBackground and polled,
 * because the save is not checked as done at once.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.disclaimer

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.dashboard.DashboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DisclaimerTest : AppTest() {

    private lateinit var first: FirstScreenActivity

    private fun start() { first = launch() as FirstScreenActivity }

    /**
     * The !! throws when no fragment is shown, as on a start that skips the disclaimer.
     */
    private fun <T : View> view(id: Int): T =
        first.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById(id)

    private fun click(id: Int) { view<View>(id).performClick(); ShadowLooper.idleMainLooper() }

    /**
     * Stored value of the setting, or null when it has none.
     */
    private fun setting(key: String) = inBackground { appManager.getAppSetting(key) }?.value

    @Test
    fun firstStartShowsTheDisclaimer() {
        val shown = describe(launch())
        // The description is passed as the message, so a failure prints everything that was shown.
        assertTrue(shown, shown.startsWith("activity: FirstScreenActivity\nfragment: DisclaimerView\n"))
        listOf(R.string.pref_privacy_policy, R.string.pref_privacy_eula, R.string.settings_usage_tracking,
            R.string.disclaimer_hide_on_startup, R.string.disclaimer_done).forEach { assertTrue(app.getString(it) in shown) }
    }

    @Test
    fun rowsOpenThePrivacyPolicyAndTheLicense() {
        start()
        mapOf(R.id.layout_privacy_policy to (R.string.pref_privacy_policy to "privacyPolicy.html"),
            R.id.layout_eula to (R.string.pref_privacy_eula to "eula.html")).forEach { (row, page) ->
            click(row)
            assertEquals(app.getString(page.first), view<TextView>(R.id.title_textView).text.toString())
            // Each page loads from the app's HTML assets folder.
            assertEquals("file:///android_asset/HTML/${page.second}", shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl)
            // Back returns to the disclaimer so the next row can be clicked.
            first.onBackPressed()
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun doneSavesBothChoicesAndLaterStartsFollowThem() {
        start()
        // Both choices start checked on a first start.
        assertTrue(view<Switch>(R.id.toggle_usageTracking).isChecked)
        assertTrue(view<CheckBox>(R.id.chkBox_hide_on_startup).isChecked)
        click(R.id.toggle_usageTracking)
        click(R.id.chkBox_hide_on_startup)
        click(R.id.button_done)
        // Unchecking both stores "0" for each.
        waitFor { setting("usageTracking") == "0" && setting("hideOnStartup") == "0" }
        assertFalse(appManager.isUsageTracking)
        val dashboard = followStart() as DashboardView
        // Clear-task and new-task flags leave nothing under the dashboard, so back finishes it
        // instead of returning to the disclaimer.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, dashboard.intent.flags)
        dashboard.onBackPressed()
        assertTrue(dashboard.isFinishing)

        // "0" shows the disclaimer again, with both choices as saved; Done saves again.
        restart()
        start()
        // The disclaimer shown again holds the choices as they were stored.
        assertFalse(view<Switch>(R.id.toggle_usageTracking).isChecked)
        assertFalse(view<CheckBox>(R.id.chkBox_hide_on_startup).isChecked)
        click(R.id.chkBox_hide_on_startup)
        click(R.id.button_done)
        waitFor { setting("hideOnStartup") == "1" }
        // Only the hide box was clicked, so usage tracking stays "0".
        assertEquals("0", setting("usageTracking"))
        assertTrue(followStart() is DashboardView)

        // "1" goes straight to the dashboard.
        restart()
        start()
        // No fragment is shown, because a stored "1" skips the disclaimer.
        assertNull(first.supportFragmentManager.findFragmentById(R.id.fragmentContainer))
        assertTrue(followStart() is DashboardView)
    }
}

/*
 * Robolectric tests of the settings section: topic switches that save their setting and change the
 * Firebase Messaging subscriptions, a usage-tracking switch that stops and resumes analytics
 * logging, and rows that open the about page, HTML pages and a mail chooser. `open` first waits
 * for the first start's five saved topics and its "allTopics" subscription, then saves the named
 * topics as off. It then builds the activity while holding back its AsyncTask work, so the stored
 * settings load only after the views exist. Each click or back step runs the main looper so that
 * the screen shown next is ready to read.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.settings

import android.content.Intent
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class SettingsSectionActivityTest : AppTest() {

    /**
     * Setting keys in the order of the five topic switches.
     */
    private val topics = listOf("foreignServiceOfficer", "foreignServiceSpecialist", "professionalPrograms",
        "studentInternships", "otherOpportunities")
    /**
     * Read again on each access, so checks see subscriptions made since the last read.
     */
    private val subscribed get() = FirebaseMessaging.getInstance().subscribedTopics
    private lateinit var activity: SettingsSectionActivity

    /**
     * Reads the stored settings off the main thread as key to value, e.g.
     * "foreignServiceSpecialist" to "0" for a topic switched off.
     */
    private fun saved() = inBackground { appManager.getRemotePushSettings() }.associate { it.key to it.value }

    /**
     * Waits for the first start's settings and subscription, then opens the section; its load of
     * the settings ends after the view exists, as on a device.
     */
    private fun open(vararg off: String): Set<String> {
        // Five saved topics and the "allTopics" subscription mark the end of the first start's
        // setup.
        waitFor { saved().size == 5 && "allTopics" in subscribed }
        off.forEach { inBackground { appManager.saveSetting(AppSetting(it, "0")) } }
        // Snapshot taken before the activity exists, for checking that showing saved states
        // changes nothing.
        val before = subscribed
        val queued = mutableListOf<Runnable>()
        // Holding the tasks, then running them after setup, makes the settings load finish only
        // once the view exists.
        ShadowPausedAsyncTask.overrideExecutor { queued.add(it) }
        activity = Robolectric.buildActivity(SettingsSectionActivity::class.java).setup().get()
        ShadowPausedAsyncTask.overrideExecutor(null)
        inBackground { queued.forEach { it.run() } }
        // Delivers the finished loads to the main thread, so the switches show the stored states.
        ShadowLooper.idleMainLooper()
        return before
    }

    private fun <T : android.view.View> view(id: Int): T =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById(id)

    private fun click(id: Int) { view<android.view.View>(id).performClick(); ShadowLooper.idleMainLooper() }

    private fun back() { activity.supportFragmentManager.popBackStackImmediate(); ShadowLooper.idleMainLooper() }

    @Test
    fun topicSwitchesShowSavedStatesAndAllOnGivesAllTopics() {
        val before = open("foreignServiceSpecialist")
        assertTrue(view<Switch>(R.id.fso_switch).isChecked)
        assertFalse(view<Switch>(R.id.fss_switch).isChecked)
        listOf(R.id.pp_switch, R.id.si_switch, R.id.ao_switch).forEach { assertTrue(view<Switch>(it).isChecked) }
        // Showing the saved states neither subscribes nor saves.
        assertEquals(before, subscribed)
        assertEquals("0", saved()["foreignServiceSpecialist"])

        // Turning the only off topic back on makes all five on, which is stored as a single
        // "allTopics" subscription with no single topics.
        click(R.id.fss_switch)
        waitFor { saved()["foreignServiceSpecialist"] == "1" }
        assertTrue("allTopics" in subscribed)
        assertTrue(topics.none { it in subscribed })
    }

    @Test
    fun otherwiseTheToggledTopicAloneChanges() {
        open()
        click(R.id.fso_switch)
        waitFor { saved()["foreignServiceOfficer"] == "0" }
        // Leaving all-topics mode subscribes the topics that stay on.
        assertFalse("allTopics" in subscribed)
        // With the officer topic off, the other four are subscribed one by one.
        assertTrue(topics.drop(1).all { it in subscribed })
        click(R.id.pp_switch)
        waitFor { saved()["professionalPrograms"] == "0" }
        click(R.id.fso_switch)
        waitFor { saved()["foreignServiceOfficer"] == "1" }
        assertTrue("foreignServiceOfficer" in subscribed)
        // With two topics off, turning one back on subscribes just that one, and "allTopics" stays
        // off.
        assertFalse("professionalPrograms" in subscribed || "allTopics" in subscribed)
        // Turning the last off topic on makes all five on again, so the single subscriptions give
        // way to "allTopics".
        click(R.id.pp_switch)
        waitFor { "allTopics" in subscribed }
        assertFalse("foreignServiceOfficer" in subscribed)
    }

    @Test
    fun usageTrackingSwitchStopsAndResumesAnalytics() {
        open()
        assertTrue(view<Switch>(R.id.tracking_switch).isChecked)
        click(R.id.tracking_switch)
        // Both the stored "0" and the manager's flag must change before analytics is checked.
        waitFor { inBackground { appManager.getAppSetting("usageTracking") }?.value == "0" && !appManager.isUsageTracking }
        // Clearing first means only the about page's logging is counted.
        ShadowLog.clear()
        click(R.id.about_textView)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty())

        back()
        // Returning shows the saved off state on the switch.
        assertFalse(view<Switch>(R.id.tracking_switch).isChecked)
        click(R.id.tracking_switch)
        waitFor { appManager.isUsageTracking }
        click(R.id.about_textView)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("AboutAppView") })
    }

    @Test
    fun aboutShowsTheVersion() {
        open()
        click(R.id.about_textView)
        assertEquals("About this app", view<TextView>(R.id.title_textView).text)
        assertEquals("Version 2.2", view<TextView>(R.id.about_version_text).text)
    }

    @Test
    fun rowsOpenTheirPagesUnderTheirTitles() {
        open()
        mapOf(R.id.eoe_textView to "eoe.html", R.id.contactUs_textView to "contactUs.html",
            R.id.privacyPolicy_textView to "privacyPolicy.html", R.id.eula_textView to "eula.html").forEach { (row, file) ->
            val title = view<TextView>(row).text.toString()
            click(row)
            assertEquals(title, view<TextView>(R.id.title_textView).text.toString())
            assertEquals("file:///android_asset/HTML/$file", shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl)
            assertTrue(app.assets.open("HTML/$file").reader().readText().isNotBlank())
            back()
        }
    }

    @Test
    fun feedbackOpensTheMailChooser() {
        open()
        click(R.id.feedback_textView)
        // The feedback row starts a chooser wrapping a message/rfc822 mail intent, the MIME type
        // for email.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(listOf("mobile-feedback@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("DOSCareers App Feedback (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}

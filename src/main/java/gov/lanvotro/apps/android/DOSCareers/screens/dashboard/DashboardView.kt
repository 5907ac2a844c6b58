/*
 * Shows the dashboard and wires each of six image buttons to a DashboardViewController method that
 * starts one section. It also adds an options menu: the notifications and settings items go
 * through the controller, while share is handled here. Every menu selection is first reported to
 * AppManager for analytics. The window feature and exit slide are set before super.onCreate and
 * setContentView, because content transitions must be requested before any content exists.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.dashboard

import android.content.Intent
import android.transition.Slide
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import android.os.Bundle
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager

/**
 * The initial dashboard user interface.
 */
class DashboardView : AppCompatActivity()
{
    /**
     * Assigned in onCreate before any listener is attached, so no click handler can see it
     * uninitialized.
     */
    private lateinit var m_ViewModel: DashboardViewController

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // specify a slide transition when entering/leaving activity
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)

        val config = resources.configuration
        // START becomes an absolute edge from the layout direction, so the exit slide uses the
        // left edge in a left-to-right locale and the right edge in a right-to-left one.
        val absoluteGravity = GravityCompat.getAbsoluteGravity(GravityCompat.START, config.layoutDirection)
        window.exitTransition = Slide(absoluteGravity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dashboard_view)

        m_ViewModel = DashboardViewController(application)

        findViewById<ImageButton>(R.id.learnAboutButton).setOnClickListener { m_ViewModel.launchAboutUs() }
        findViewById<ImageButton>(R.id.chooseTrackButton).setOnClickListener { m_ViewModel.launchCareerPaths() }
        findViewById<ImageButton>(R.id.viewProcessButton).setOnClickListener { m_ViewModel.launchViewProcess() }
        findViewById<ImageButton>(R.id.attendEventButton).setOnClickListener { m_ViewModel.launchAttendEvent() }
        findViewById<ImageButton>(R.id.testYourselfButton).setOnClickListener { m_ViewModel.launchTestYourself() }
        findViewById<ImageButton>(R.id.contactUsButton).setOnClickListener { m_ViewModel.launchContactDiplomat() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // Logged for every item, even ids not matched below, with the item's title as the label.
        AppManager.getInstance(this).viewClicked(AnalyticsManager.Action.DASHBOARD_MENU_OPTION_CLICKED, item.title.toString())

        when(item.itemId)
        {
            R.id.action_notifications -> m_ViewModel.launchNotifications()
            R.id.action_settings -> m_ViewModel.launchSettings()
            R.id.action_share ->
            {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "The Foreign Service Careers app is here!")
                intent.putExtra(Intent.EXTRA_TEXT, "Check out the U.S. Department of State's Foreign Service Careers mobile app! http://careers.lanvotro.gov/doscareers")
                startActivity(Intent.createChooser(intent, "Share DOS Careers App"))
            }
        }

        // True is returned for any item, so unmatched ids are still treated as handled.
        return true
    }
}

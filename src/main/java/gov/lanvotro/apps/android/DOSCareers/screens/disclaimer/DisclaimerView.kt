/*
 * Displays the disclaimer screen, with links to the privacy policy and EULA pages, a
 * usage-tracking switch and a checkbox for skipping this screen at startup. The controller is
 * built in onCreate. In onViewCreated, stored values are read synchronously to set both widgets.
 * The Done button saves both choices through the controller and then replaces the task with the
 * dashboard.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatCheckBox
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.settings.SettingsDetail
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class DisclaimerView : DOSCareersFragment()
{
    /**
     * Set in onCreate only when the fragment has an activity; onViewCreated reads it without a
     * check, so it must be set by then.
     */
    private lateinit var m_ViewController: DisclaimerViewController

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        activity?.let {
            m_ViewController = DisclaimerViewController(it.application)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.disclaimer_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Blocks until the lookup finishes; first tells whether a value was saved, second is that
        // value.
        val hideOnStartup = m_ViewController.getHideOnStartup()
        val isHideOnStartupSaved = hideOnStartup.first
        val hideOnStartupOption = hideOnStartup.second

        view.findViewById<RelativeLayout>(R.id.layout_privacy_policy).setOnClickListener {
            parentActivity?.let {
                val title = getString(R.string.pref_privacy_policy)
                it.changeFragment(SettingsDetail.newInstance("privacyPolicy.html", title))
            }
        }
        view.findViewById<RelativeLayout>(R.id.layout_eula).setOnClickListener {
            parentActivity?.let {
                val title = getString(R.string.pref_privacy_eula)
                it.changeFragment(SettingsDetail.newInstance("eula.html", title))
            }
        }
        view.findViewById<Button>(R.id.button_done).setOnClickListener {
            // Widget states are read at click time, so the user's last changes are what get saved;
            // both saves are issued before the dashboard starts.
            m_ViewController.setUsageTracking(view.findViewById<Switch>(R.id.toggle_usageTracking).isChecked)
            m_ViewController.setHideOnStartup(view.findViewById<AppCompatCheckBox>(R.id.chkBox_hide_on_startup).isChecked)
            m_ViewController.launchDashboardView()
        }

        // Set default values for hide on startup checkbox and usage tracking toggle
        view.findViewById<AppCompatCheckBox>(R.id.chkBox_hide_on_startup).isChecked = if (isHideOnStartupSaved) hideOnStartupOption else true //hide on startup option by default
        view.findViewById<Switch>(R.id.toggle_usageTracking).isChecked = m_ViewController.getUsageTracking()
    }
}

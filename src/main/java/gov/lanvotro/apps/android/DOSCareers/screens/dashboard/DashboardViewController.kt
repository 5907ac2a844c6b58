/*
 * Starts each dashboard section screen from the application context. Every launch method builds an
 * explicit Intent for one section activity, adds FLAG_ACTIVITY_NEW_TASK and starts it. The methods
 * share no state besides the application context and can be called in any order. DashboardView
 * calls six of them from its buttons and two from its options menu.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.dashboard

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import gov.lanvotro.apps.android.DOSCareers.screens.attendEvent.AttendEventSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.ChooseACareerPathSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat.ContactDiplomatSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.LearnAboutUsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.notifications.NotificationsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.settings.SettingsSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.TestYourselfSectionActivity
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.ViewProcessSectionActivity

/**
 * The dashboard view's data context.
 */
class DashboardViewController(application:Application) : AndroidViewModel(application)
{
    /**
     * A getter, so the application is read on each access rather than stored; starting from the
     * application instead of an Activity keeps no screen referenced by this controller.
     */
    private val m_AppContext: Context get() = getApplication()

    fun launchAboutUs()
    {
        val intent = Intent(m_AppContext, LearnAboutUsSectionActivity::class.java)
        // Required because the start comes from a non-Activity context; without this flag the
        // platform throws when an activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchCareerPaths()
    {
        val intent = Intent(m_AppContext, ChooseACareerPathSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchViewProcess()
    {
        val intent = Intent(m_AppContext, ViewProcessSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchAttendEvent()
    {
        val intent = Intent(m_AppContext, AttendEventSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchTestYourself()
    {
        val intent = Intent(m_AppContext, TestYourselfSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchContactDiplomat()
    {
        val intent = Intent(m_AppContext, ContactDiplomatSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    /**
     * Reached from the options menu rather than a dashboard button, as is launchSettings below.
     */
    fun launchNotifications()
    {
        val intent = Intent(m_AppContext, NotificationsSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }

    fun launchSettings()
    {
        val intent = Intent(m_AppContext, SettingsSectionActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        m_AppContext.startActivity(intent)
    }
}

/*
 * Backs the disclaimer screen and the startup check. It reads and writes two on/off settings,
 * hideOnStartup and usageTracking, through AppManager, and starts the dashboard as a fresh task.
 * Writes go through doAsync without waiting. Each getter hands its lookup to doAsync and blocks
 * the caller on a CountDownLatch until the result is set, so callers receive a plain value.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.disclaimer

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.screens.dashboard.DashboardView
import gov.lanvotro.apps.android.DOSCareers.tools.OFF_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.ON_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import java.util.concurrent.CountDownLatch

class DisclaimerViewController(application:Application) : AndroidViewModel(application)
{
    private val m_AppContext: Context get() = getApplication()

    fun launchAboutView(urlToUse: String, titleToUse: String)
    {
    }

    fun launchDashboardView()
    {
        val intent = Intent(m_AppContext, DashboardView::class.java)
        // CLEAR_TASK works only together with NEW_TASK and removes every activity already in the
        // task, so Back from the dashboard does not return to the disclaimer.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        m_AppContext.startActivity(intent)
    }

    fun setHideOnStartup(hide: Boolean)
    {
        doAsync({ AppManager.getInstance(m_AppContext).saveSetting(AppSetting("hideOnStartup", if (hide) ON_VALUE else OFF_VALUE)) })
    }

    /**
     * Returns (found, value): no stored setting gives (false, false), ON_VALUE gives (true, true)
     * and any other stored value gives (true, false).
     */
    fun getHideOnStartup(): Pair<Boolean, Boolean>
    {
        val doneSignal = CountDownLatch(1)
        var isFetchSuccessful = false
        var fetchedResult = false

        doAsync({
            val appSetting = AppManager.getInstance(m_AppContext).getAppSetting("hideOnStartup")
            if (appSetting == null)
            {
                isFetchSuccessful = false
                fetchedResult = false   // no need to set as false but ok
            }
            else
            {
                isFetchSuccessful = true
                fetchedResult = appSetting.value == ON_VALUE
            }

            doneSignal.countDown()
        })

        // countDown runs after both variables are written, and the latch makes those writes
        // visible here once await returns.
        doneSignal.await()
        return Pair(isFetchSuccessful, fetchedResult)
    }

    fun setUsageTracking(track: Boolean)
    {
        // The in-memory flag changes at once, so tracking follows the choice while the save is
        // still being issued in the background.
        AppManager.getInstance(m_AppContext).isUsageTracking = track
        doAsync({ AppManager.getInstance(m_AppContext).saveSetting(AppSetting("usageTracking", if (track) ON_VALUE else OFF_VALUE)) })
    }

    // Allow usage tracking by default. Return true unless we know for a fact that it is not allowed.
    fun getUsageTracking(): Boolean
    {
        val doneSignal = CountDownLatch(1)
        var fetchedResult = false

        doAsync({
            val appSetting = AppManager.getInstance(m_AppContext).getAppSetting("usageTracking")
            if (appSetting == null)
            {
                // A missing setting counts as allowed, whereas for hideOnStartup a missing value
                // means off.
                fetchedResult = true
            }
            else
                fetchedResult = appSetting.value == ON_VALUE

            doneSignal.countDown()
        })

        doneSignal.await()
        return fetchedResult
    }
}

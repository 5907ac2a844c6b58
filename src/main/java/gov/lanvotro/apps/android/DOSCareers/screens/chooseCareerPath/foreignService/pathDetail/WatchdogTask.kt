package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail

import android.os.AsyncTask

class WatchdogTask(private val listener: WatchDogTaskListener) : AsyncTask<Void, Void, Void>() {

    /**
     * The delay is in milliseconds: 20000 ms is 20 seconds.
     */
    private val TASK_TIME = 20000L

    /**
     * Watchdog task, for countdown timer
     *
     * @param params Nothing to pass in
     * @return void
     */
    override fun doInBackground(vararg params: Void): Void? {
        Thread.sleep(TASK_TIME)
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // This runs on the UI thread, so the listener may update views.
        listener.onWatchDogTaskFinished()
    }

}

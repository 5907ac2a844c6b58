/*
 * Callback interface that WatchdogTask calls once its background sleep finishes.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail

interface WatchDogTaskListener {

    /**
     * Called from WatchdogTask.onPostExecute on the UI thread, about 20 seconds after the task
     * starts.
     */
    fun onWatchDogTaskFinished()
}

/*
 * Loads job postings grouped by push topic, merges them with locally stored read and deleted
 * flags, and exposes the result to the notifications screen. At construction it requests
 * JOB_POSTINGS data. It parses each topic's items into a list, takes the database postings
 * LiveData from AppManager, and then sets the initial-load flag to true. Callers should wait for
 * that flag, because both lookup methods return null until the database LiveData has been
 * assigned. The mark methods write JobPosting rows back through AppManager on a background task.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.google.firebase.database.DataSnapshot
import gov.lanvotro.apps.android.DOSCareers.models.FirebaseJobPosting
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.removeHTMLTags
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {
    private val m_AppContext: Context
        get() = getApplication<Application>()

    /**
     * Stays null until the first callback with a non-null snapshot value, and it is the gate for
     * both getters.
     */
    private var m_DatabaseJobPostings: LiveData<List<JobPosting>>? = null
    private var m_InitialLoadComplete = MutableLiveData<Boolean>()
    fun getIsInitialLoadComplete(): MutableLiveData<Boolean> = m_InitialLoadComplete
    private var m_FirebaseJobPostings: List<FirebaseJobPosting> = emptyList()

    init {
        AppManager.getInstance(m_AppContext).getData(RequestType(RequestSource.JOB_POSTINGS, null), object : DataManagerListener {
            override fun onGotData(dataSnapshot: DataSnapshot?) {
                // An empty or missing snapshot returns early, so the load flag is not set to true
                // by that callback.
                if (dataSnapshot?.value == null) {
                    return
                }
                // Parsing comes before the database LiveData is assigned and the flag is raised,
                // so anything reacting to the flag finds m_FirebaseJobPostings already filled.
                parseNotifications(dataSnapshot)
                m_DatabaseJobPostings =
                    AppManager.getInstance(m_AppContext).getJobPostingsFromDatabase()

                m_InitialLoadComplete.value = true
            }
        })
    }

    /**
     * Fetch and organize notifications to display, based on what has already been fetched and saved
     * in the database
     */
    fun getProcessedJobPostings(): LiveData<MutableList<DisplayableJobPosting>>? {
        // The elvis `return null` exits the whole function when the database LiveData is unset;
        // otherwise every emission of the stored list rebuilds the displayable list from the
        // latest parsed postings.
        return Transformations.switchMap(m_DatabaseJobPostings ?: return null) { jobPostings ->
            jobPostings.map {
                ErrorManager.logToConsole("DD", "Found DB posting $it")
            }

            val mutableLiveData = MutableLiveData<MutableList<DisplayableJobPosting>>()

            val processedNotifications = mutableListOf<DisplayableJobPosting>()
            // Output keeps parse order. For a posting with guid "a": a stored row with read=true
            // and deleted=false gives a displayed item with read=true, a row with deleted=true
            // drops it, and no row gives read=false.
            for (firebaseJobPosting in m_FirebaseJobPostings) {
                val matchingDbJobPosting = jobPostings.firstOrNull {
                    it.id == firebaseJobPosting.guid
                }

                if (matchingDbJobPosting?.deleted == true) {
                    // This notification has been deleted by the user; don't show it
                    continue
                }

                val displayableJobPosting = DisplayableJobPosting(
                    id = firebaseJobPosting.guid,
                    description = firebaseJobPosting.description
                        .removeHTMLTags()
                        .replace("&nbsp;", ""),
                    pubDate = firebaseJobPosting.pubDate,
                    title = firebaseJobPosting.title,
                    topic = firebaseJobPosting.topic,
                    read = matchingDbJobPosting?.read == true
                )

                processedNotifications.add(displayableJobPosting)
            }

            mutableLiveData.value = processedNotifications

            mutableLiveData
        }
    }

    /**
     * Get the job posting that matches the given [id]
     */
    fun getJobPostingDetail(id: String): LiveData<FirebaseJobPosting>? {
        // The stored list is ignored here; switchMap only delays the lookup until database data
        // exists and repeats it on each emission, yielding null when no guid matches.
        return Transformations.switchMap(m_DatabaseJobPostings ?: return null) { jobPostings ->
            val mutableLiveData = MutableLiveData<FirebaseJobPosting>()

            val posting = m_FirebaseJobPostings.firstOrNull { it.guid == id }

            mutableLiveData.value = posting
            mutableLiveData
        }
    }

    /**
     * Mark the given set of job postings as deleted
     */
    fun markJobPostingsAsDeleted(list: List<DisplayableJobPosting>) {
        doAsync {
            AppManager.getInstance(m_AppContext).markJobPostingsAsDeleted(
                list.map {
                    // The item's current read flag is carried over, so deleting does not change
                    // the stored read state.
                    JobPosting(
                        id = it.id,
                        read = it.read,
                        deleted = true
                    )
                }
            )
        }
    }

    fun markJobPostingAsRead(jobPosting: DisplayableJobPosting) {
        doAsync {
            AppManager.getInstance(m_AppContext).markJobPostingsAsRead(
                listOf(
                    JobPosting(
                        id = jobPosting.id,
                        read = true,
                        deleted = false
                    )
                )
            )
        }
    }

    /**
     * Walks topic, then "items", then posting; topic keys that match no PushNotificationTopic name
     * are skipped whole.
     */
    private fun parseNotifications(dataSnapshot: DataSnapshot) {
        val jobPostings = mutableListOf<FirebaseJobPosting>()
        for (topicSnapshot in dataSnapshot.children) {
            val topicName = topicSnapshot.key ?: continue
            val topic =
                PushNotificationTopic.values().firstOrNull { it.topicName == topicName }
                    ?: continue

            val itemsSnapshot = topicSnapshot.child("items")
            for (postSnapshot in itemsSnapshot.children) {
                // Each posting has its own try, so one malformed entry is logged and skipped
                // without losing the others.
                try {
                    val postingObject = postSnapshot.getValue(FirebaseJobPosting::class.java)
                    // The topic comes from the parent key, not from the posting's own data, and is
                    // set before the validity check.
                    postingObject?.topic = topic
                    if (postingObject?.isValid == true) {
                        jobPostings.add(postingObject)
                    }
                } catch (e: Exception) {
                    ErrorManager.handleError(this::class.java, e)
                }
            }
        }

        // Replaces the previous list entirely instead of adding to it.
        m_FirebaseJobPostings = jobPostings
    }
}

/*
 * Checks appManager's storage calls under Robolectric. Each test writes through appManager inside
 * inBackground and reads back to see which rows are replaced, kept per key or removed. The class
 * rule keeps the app's start from refreshing anything, so nothing a test stores is reset behind
 * it.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.models.LastFetch
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room queries behind AppManager that the sections rest on. */
@RunWith(RobolectricTestRunner::class)
class AppManagerStorageTest : AppTest() {

    companion object {
        /** Without remote config the start refreshes nothing, so it doesn't reset what a test stores. */
        @ClassRule @JvmField
        val noRemoteConfig = withoutRemoteConfig()
    }

    @Test
    fun settingsAreReplacedAndThePushListHoldsTheFiveTopics() {
        inBackground {
            appManager.saveSetting(AppSetting("usageTracking", "1"))
            appManager.saveSetting(AppSetting("usageTracking", "0"))
            // Every topic, ALL_TOPICS included, is stored as a setting alongside usageTracking.
            PushNotificationTopic.values().forEach { appManager.saveSetting(AppSetting(it.topicName, "1")) }
        }
        // Saving the same key twice keeps one row with the later value, "0".
        assertEquals("0", inBackground { appManager.getAppSetting("usageTracking") }?.value)
        val topics = inBackground { appManager.getRemotePushSettings() }.map { it.key }.toSet()
        // The push list holds exactly the topics other than ALL_TOPICS. usageTracking, although it
        // is also stored as a setting, is left out.
        assertEquals(PushNotificationTopic.values().filter { it != PushNotificationTopic.ALL_TOPICS }.map { it.topicName }.toSet(), topics)
    }

    @Test
    fun lastFetchIsKeptPerKeyAndQuizProgressIsOneRow() {
        inBackground {
            appManager.saveLastFetch(LastFetch(RemoteConfigJSONKey.FLAGS, 1L))
            appManager.saveLastFetch(LastFetch(RemoteConfigJSONKey.FLAGS, 2L))
            appManager.saveLastFetch(LastFetch(RemoteConfigJSONKey.REGIONS, 5L))
            appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 3; politicalScore = 9 })
            appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 4; politicalScore = 12 })
        }
        // FLAGS, saved with 1 and then 2, keeps 2; REGIONS keeps its own 5; and a key never saved
        // reads as null.
        assertEquals(2L, inBackground { appManager.getLastFetch(RemoteConfigJSONKey.FLAGS) }?.date)
        assertEquals(5L, inBackground { appManager.getLastFetch(RemoteConfigJSONKey.REGIONS) }?.date)
        assertNull(inBackground { appManager.getLastFetch(RemoteConfigJSONKey.DIPLOMAT_PHOTOS) })
        val progress = inBackground { appManager.getCareerQuizProgress() }!!
        // Both quiz saves land in one row with id 0, which holds the second save's question 4 and
        // score 12.
        assertEquals(0L, progress.id)
        assertEquals(listOf(4, 12), listOf(progress.currentQuestion, progress.politicalScore))
    }

    @Test
    fun testAnswersAreKeptPerCategoryAndSet() {
        fun answer(id: String, category: String, set: String, response: Int) =
            TestYourselfQuestion(id, category, set, id.toInt(), response, 0)
        inBackground {
            appManager.saveTestQuestion(answer("1", "economics", "set1", 1))
            appManager.saveTestQuestion(answer("1", "economics", "set1", 3))
            appManager.saveTestQuestion(answer("2", "economics", "set1", 2))
            appManager.saveTestQuestion(answer("1", "economics", "set2", 1))
            appManager.saveTestQuestion(answer("1", "management", "set1", 1))
            // The two saves of id 1 in economics set 1 share a row. The delete then clears every
            // economics set 1 row but leaves economics set 2 and management set 1, which has the
            // same set name.
            appManager.deleteSetAnswers("economics", "set1")
        }
        val left = inBackground { appManager.getAllResults() }.map { Triple(it.category, it.set, it.id) }.toSet()
        assertEquals(setOf(Triple("economics", "set2", "1"), Triple("management", "set1", "1")), left)

        inBackground { appManager.saveTestQuestion(answer("4", "economics", "set2", 3)) }
        // A new id in economics set 2 adds a row, giving 2 economics rows.
        assertEquals(2, inBackground { appManager.getAllResults() }.count { it.category == "economics" })
    }

    @Test
    fun jobPostingFlagsAreStoredAndUnreadStalePostingsCleanedUp() {
        val stored = mutableListOf<JobPosting>()
        // The observer replaces the list's contents on each emission, so the wait below sees the
        // table's latest state.
        appManager.getJobPostingsFromDatabase().observeForever { stored.clear(); stored.addAll(it) }
        inBackground {
            appManager.markJobPostingsAsRead(listOf(JobPosting("a"), JobPosting("b")))
            // b, already marked read, is now also marked deleted, and both flags stay on its row.
            appManager.markJobPostingsAsDeleted(listOf(JobPosting("c"), JobPosting("b", read = true)))
            appManager.markJobPostingsAsDeleted(listOf(JobPosting("d")))
            appManager.cleanUpJobPostingTable(listOf("a", "b"))
        }
        // Unread postings not listed (c, d) are removed; the flags of the others stay.
        waitFor { stored == listOf(JobPosting("a", read = true), JobPosting("b", read = true, deleted = true)) }
    }
}

/*
 * Tests how AppManager.applyRemoteConfigs reacts to remote-config dates. applyConfig writes
 * remote-config.json into a fresh temp folder that also holds the storage images, points the
 * FirebaseRemoteConfig file and FirebaseStorage folder properties at it, and applies it. Results
 * are read back on a background thread through AppManager once waitFor, waitForComparison or
 * settle has let the asynchronous refresh finish. restoreStorage clears the properties and the
 * folder after each test.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.graphics.Bitmap
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.LastFetch
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.REMOTE_CONFIG_DATE_FORMAT
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.file.Files

/** AppManager.applyRemoteConfigs: the dates in remote config decide what is refreshed. */
@RunWith(RobolectricTestRunner::class)
class ContentRefreshTest : AppTest() {

    companion object {
        /** The start itself refreshes nothing: each test applies its own remote config. */
        @ClassRule @JvmField
        val noRemoteConfig = withoutRemoteConfig()
    }

    /**
     * Made anew for each test, as JUnit creates one instance per test; it serves as both the
     * storage folder and the home of remote-config.json.
     */
    private val storage = Files.createTempDirectory("storage").toFile()
    private val jpeg = File("stubs/data/storage/countryFlags/Australia.jpg").readBytes()

    @After
    fun restoreStorage() {
        // Resetting both properties keeps a later test from reading this test's config or files
        // once the folder is gone.
        System.clearProperty(FirebaseStorage.FOLDER_PROPERTY)
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "missing/remote-config.json")
        storage.deleteRecursively()
    }

    private fun store(path: String, bytes: ByteArray) = File(storage, path).apply { parentFile.mkdirs(); writeBytes(bytes) }

    private fun applyConfig(storageStatus: Map<String, String> = emptyMap(), databaseStatus: Map<String, String> = emptyMap()) {
        val file = File(storage, "remote-config.json")
        // Each status map is nested as a JSON string, not an object: flagsUpdateDate 3/1/2030
        // becomes "storageStatus":"{\"flagsUpdateDate\":\"3/1/2030\"}", and an empty map becomes
        // "{}".
        file.writeText(JSONObject(mapOf("storageStatus" to JSONObject(storageStatus).toString(),
            "databaseStatus" to JSONObject(databaseStatus).toString())).toString())
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, storage.path)
        appManager.applyRemoteConfigs()
    }

    /** Lets any work that was started finish. */
    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    /** Waits until each key's stored date has been compared with the remote one. */
    private fun waitForComparison(vararg keys: RemoteConfigJSONKey) {
        // Relies on the app logging "<key> Last fetch:" for each compared key; clearing the log
        // stops the next wait from matching old lines.
        waitFor { keys.all { key -> ShadowLog.getLogs().any { it.msg.startsWith(key.key + " Last fetch:") } } }
        ShadowLog.clear()
        settle()
    }

    /**
     * True only if the listener got a bitmap before getImage returned, since image is read
     * straight after the call.
     */
    private fun cached(url: String, type: ImageType): Boolean = inBackground {
        var image: Bitmap? = null
        appManager.getImage(url, type, object : ImageFetchListener {
            override fun onFetchedImage(bitmap: Bitmap?) { image = bitmap }
        })
        image != null
    }

    private fun lastFetch(key: RemoteConfigJSONKey) = inBackground { appManager.getLastFetch(key) }?.date

    private fun time(date: String) = REMOTE_CONFIG_DATE_FORMAT.parse(date)!!.time

    @Test
    fun flagsAndDiplomatPhotosAreReplacedWhenTheirDateIsNewer() {
        store("countryFlags/Australia.jpg", jpeg)
        // Belize is not an image and Burkina_Faso is a JPEG with 1048576 zero bytes appended; the
        // test expects neither to be cached.
        store("countryFlags/Belize.jpg", "not an image".toByteArray())
        store("countryFlags/Burkina_Faso.jpg", jpeg + ByteArray(1048576))
        store("diplomatPhotos/Mid_Atlantic.jpg", jpeg)
        val dates = mapOf("flagsUpdateDate" to "3/1/2030", "diplomatPhotosUpdateDate" to "3/1/2030")
        applyConfig(storageStatus = dates)
        waitFor { cached("countryFlags/Australia.jpg", ImageType.FLAG) && cached("diplomatPhotos/Mid_Atlantic.jpg", ImageType.DIPLOMAT) }
        assertFalse(cached("countryFlags/Belize.jpg", ImageType.FLAG))
        assertFalse(cached("countryFlags/Burkina_Faso.jpg", ImageType.FLAG))
        assertEquals(time("3/1/2030"), lastFetch(RemoteConfigJSONKey.FLAGS))

        // With the same date, the fixed Belize and the deleted Australia are not picked up, so
        // Belize stays uncached.
        store("countryFlags/Belize.jpg", jpeg)
        File(storage, "countryFlags/Australia.jpg").delete()
        applyConfig(storageStatus = dates)
        waitForComparison(RemoteConfigJSONKey.FLAGS)
        assertFalse(cached("countryFlags/Belize.jpg", ImageType.FLAG))

        // A newer flags date refetches flags only: Belize gets cached and Australia drops out,
        // while diplomat photos keep their cache because this config has no
        // diplomatPhotosUpdateDate.
        applyConfig(storageStatus = mapOf("flagsUpdateDate" to "3/2/2030"))
        waitFor { cached("countryFlags/Belize.jpg", ImageType.FLAG) }
        assertFalse(cached("countryFlags/Australia.jpg", ImageType.FLAG))
        assertTrue(cached("diplomatPhotos/Mid_Atlantic.jpg", ImageType.DIPLOMAT))
        assertEquals(time("3/2/2030"), lastFetch(RemoteConfigJSONKey.FLAGS))
    }

    @Test
    fun newerDatabaseDatesResetQuizProgressAndTestAnswers() {
        inBackground {
            // Seeds quiz progress at question 3, one test answer, and a last fetch of 5/1/2030 for
            // the three database keys.
            appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 3 })
            appManager.saveTestQuestion(TestYourselfQuestion("1", "economics", "set1", 1, 2, 0))
            listOf(RemoteConfigJSONKey.SURVEY_QUIZZES, RemoteConfigJSONKey.TEST_QUESTIONS, RemoteConfigJSONKey.REGIONS)
                .forEach { appManager.saveLastFetch(LastFetch(it, time("5/1/2030"))) }
        }
        // An equal date and then an older one must both leave the progress, the answer and the
        // stored date unchanged.
        for (date in listOf("5/1/2030", "4/1/2030")) {
            applyConfig(databaseStatus = mapOf("regionUpdateDate" to date, "surveyQuizzesUpdateDate" to date, "testsQuestionsUpdateDate" to date))
            waitForComparison(RemoteConfigJSONKey.SURVEY_QUIZZES, RemoteConfigJSONKey.TEST_QUESTIONS, RemoteConfigJSONKey.REGIONS)
            assertEquals(3, inBackground { appManager.getCareerQuizProgress() }?.currentQuestion)
            assertEquals(1, inBackground { appManager.getAllResults() }.size)
            assertEquals(time("5/1/2030"), lastFetch(RemoteConfigJSONKey.REGIONS))
        }

        // Only a newer date resets progress to question 0, clears the answers and stores 6/1/2030;
        // both are polled because the work is asynchronous.
        applyConfig(databaseStatus = mapOf("regionUpdateDate" to "6/1/2030", "surveyQuizzesUpdateDate" to "6/1/2030", "testsQuestionsUpdateDate" to "6/1/2030"))
        waitFor { inBackground { appManager.getCareerQuizProgress() }?.currentQuestion == 0 && inBackground { appManager.getAllResults() }.isEmpty() }
        waitFor { lastFetch(RemoteConfigJSONKey.REGIONS) == time("6/1/2030") }
    }

    @Test
    fun failedFetchOrInvalidValuesChangeNothing() {
        store("countryFlags/Australia.jpg", jpeg)
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, storage.path)
        // Applies configs before this test has written any config file; together with the two
        // invalid values below, this must leave no flag date stored.
        appManager.applyRemoteConfigs()
        settle()

        // The app's JSON validation rejects this value, and the test waits for the log line that
        // says so.
        applyConfig(storageStatus = mapOf("flagsUpdateDate" to "3/1/2030 | 1"))
        waitFor { ShadowLog.getLogs().any { it.msg == "Unable to validate json for storage status." } }
        applyConfig(storageStatus = mapOf("flagsUpdateDate" to "someday"))
        waitFor { ShadowLog.getLogs().any { it.msg.contains("Unparseable date") } }
        settle()

        // Nothing was stored, and the Australia flag in storage was never cached.
        assertNull(lastFetch(RemoteConfigJSONKey.FLAGS))
        assertFalse(cached("countryFlags/Australia.jpg", ImageType.FLAG))
    }
}

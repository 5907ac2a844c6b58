/*
 * Acts as the app's single data layer, combining a Room cache named doscareers.db, Firebase
 * Realtime Database locations and Firebase Storage. Images are looked up in the cache first;
 * Storage downloads are checked as JPEG, cached and then passed to an ImageFetchListener. Most
 * other methods hand straight off to a Room DAO, some returning LiveData and some reading directly
 * on the calling thread. getData turns a RequestType into a Firebase query and answers a
 * DataManagerListener once, with a snapshot or with null.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.Image
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.models.LastFetch
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation
import gov.lanvotro.apps.android.DOSCareers.tools.MAX_ALLOWED_FILE_SIZE
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey
import gov.lanvotro.apps.android.DOSCareers.tools.toBitmap
import gov.lanvotro.apps.android.DOSCareers.tools.validators.IMAGE_TYPE
import gov.lanvotro.apps.android.DOSCareers.tools.validators.ImageValidator
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch

/**
 * All stores are set up in init, so each DataManager builds its own Room database object and
 * Firebase references.
 */
class DataManager(context: Context) {
  private val m_FirebaseDatabase: DatabaseReference
  private val m_Database: AppDatabase
  private val m_FirebaseStorage: StorageReference
  private val m_ImageValidator: ImageValidator

  /**
   * Fixed Realtime Database locations that getData chooses between; they are all set once in init.
   */
  private val m_EventsReference: DatabaseReference
  private val m_RegionsReference: DatabaseReference
  private val m_DiplomatsReference: DatabaseReference
  private val m_TestsReference: DatabaseReference
  private val m_QuizzesReference: DatabaseReference
  private val m_JobPostingsReference: DatabaseReference
  private val m_RegionInfoReference: DatabaseReference

  init {
    m_FirebaseDatabase = FirebaseDatabase.getInstance().reference
    // The application context is used, so the database is not tied to the lifetime of whatever
    // context was passed in.
    m_Database = Room.databaseBuilder(context.applicationContext,
        AppDatabase::class.java, "doscareers.db")
        .build()
    m_FirebaseStorage = FirebaseStorage.getInstance().reference
    m_ImageValidator = ImageValidator()

    m_EventsReference = m_FirebaseDatabase.child("external/eventsVersionable/v2")
    m_RegionsReference = m_FirebaseDatabase.child("regionInfo/regions")
    m_DiplomatsReference = m_FirebaseDatabase.child("regionInfo/diplomats")
    m_TestsReference = m_FirebaseDatabase.child("tests")
    m_QuizzesReference = m_FirebaseDatabase.child("surveyQuizzes/questions")
    m_JobPostingsReference = m_FirebaseDatabase.child("external/jobPostings")
    m_RegionInfoReference = m_FirebaseDatabase.child("regionInfo")
  }

  /**
   * The insert goes through doAsync instead of running on the calling thread.
   */
  fun saveImage(image: Image) {
    doAsync { m_Database.imagesDao().insert(image) }
  }

  /**
   * Only YouTube thumbnails are fetched here on a cache miss, and they are never saved to the
   * cache; any other type that is not cached gives null, and only downloadImage fetches those from
   * Storage.
   */
  fun getImage(url: String, type: ImageType, listener: ImageFetchListener?, forceFetch: Boolean = false) {

    //if force fetch is enabled, skip the cached image in the database
    var image = if (forceFetch) null else m_Database.imagesDao().getImage(url)

    // A cached row with null data counts as a miss.
    if (image?.data != null) {
      ErrorManager.logToConsole("IMAGE", "*********** Loaded from database " + url)
      listener?.onFetchedImage(image.data?.toBitmap())
    } else {
      if (type == ImageType.YOUTUBE_VIDEO_THUMBNAIL) {
        try {
          val imageUrl = URL(url)
          val connection = imageUrl.openConnection() as HttpURLConnection
          // disconnect runs in finally, so the connection is closed even if reading fails; the
          // exception then reaches the catch below, which reports null.
          val imageBytes = try { connection.getInputStream().use { it.readBytes() } } finally { connection.disconnect() }
          // first says whether the bytes passed the JPEG check and second carries the decoded
          // bitmap.
          val result = m_ImageValidator.validateBitmap(IMAGE_TYPE.JPEG, imageBytes)
          if (!result.first) {
            listener?.onFetchedImage(null)
          } else {
            listener?.onFetchedImage(result.second)
          }
        } catch (e: Exception) {
          // Image must not be available for that video
          listener?.onFetchedImage(null)
        }
      } else {
        listener?.onFetchedImage(null)
      }
    }

  }

  /**
   * The url is a Storage path, not a web address. getBytes fails on files over
   * MAX_ALLOWED_FILE_SIZE (1 MiB), and that reaches the failure listener as null.
   */
  fun downloadImage(url: String, type: ImageType, listener: ImageFetchListener?) {
    ErrorManager.logToConsole("DD", "Downloading url " + url)
    // The path is resolved as a child of the Storage root, not opened over HTTP.
    m_FirebaseStorage.child(url)
        .getBytes(MAX_ALLOWED_FILE_SIZE)
        .addOnSuccessListener {
          // Bytes that fail the JPEG check are neither cached nor returned.
          val result = m_ImageValidator.validateBitmap(IMAGE_TYPE.JPEG, it)
          if (!result.first) {
            listener?.onFetchedImage(null)
          } else {
            ErrorManager.logToConsole("IMAGE", "Downloaded image " + url)
            val image = Image(url, it, type)
            // The cache key is the same Storage path, so a later getImage with this url is
            // answered from the database.
            saveImage(image)
            listener?.onFetchedImage(image.data?.toBitmap())
          }
        }
        .addOnFailureListener {
          listener?.onFetchedImage(null)
        }
  }

  // Downloads numbered images one at a time until one can't be fetched
  fun downloadLocationImages(location: WorldLocation) {
    // Numbering starts at 1. If 1.jpg and 2.jpg load, the third request for 3.jpg returns null and
    // ends the loop, so three requests are made. An image that fails validation also ends it.
    var count = 1
    var keepGoing = true
    while (keepGoing) {
      var path = "countryAdditionalImages/" + location.additionalImagesUrl
      ErrorManager.logToConsole("DD", "Fetching image at " + path)
      val countDown = CountDownLatch(1)
      downloadImage("$path$count.jpg", ImageType.LOCATION, object: ImageFetchListener {
        override fun onFetchedImage(image: Bitmap?) {
          // count is advanced inside the callback, and the latch makes the next iteration wait for
          // that before building its path.
          count += 1
          if (image == null) {
            keepGoing = false
          }
          countDown.countDown()
        }
      })
      // Blocks the calling thread until the callback counts down. Without this, the loop would
      // keep issuing requests for the same number before any result arrived.
      countDown.await()
    }

  }

  fun getLocationImagesFromDatabase(location: WorldLocation): List<Image> {
    var path = "countryAdditionalImages/" + location.additionalImagesUrl
    // The trailing % is a SQL LIKE wildcard, so every cached image whose path starts with this
    // location's prefix matches, which covers the numbered files saved by downloadLocationImages.
    return m_Database.imagesDao().getLocationImages("$path%")
  }

  fun getCareerQuizProgress() : CareerQuizProgress? {
    return m_Database.careerQuizProgressDao().getProgress()
  }

  fun saveCareerQuizProgress(careerQuizProgress: CareerQuizProgress) {
    m_Database.careerQuizProgressDao().updateProgress(careerQuizProgress)
  }

  /**
   * The LiveData reads let Room deliver the rows and later changes, while getAllResults returns a
   * plain list at once.
   */
  fun getTestResultsForCategory(category: String) : LiveData<List<TestYourselfQuestion>> {
    return m_Database.testYourselfDao().getResultsForCategory(category)
  }

  fun getAllTestResults() : LiveData<List<TestYourselfQuestion>> {
    return m_Database.testYourselfDao().getResults()
  }

  fun getAllResults() : List<TestYourselfQuestion> {
      return m_Database.testYourselfDao().getAllResults()
  }

  fun getTestResultsForSet(category: String, set: String) : LiveData<List<TestYourselfQuestion>> {
    return m_Database.testYourselfDao().getResultsForSet(category, set)
  }

  fun saveTestQuestion(testYourselfQuestion: TestYourselfQuestion) {
    m_Database.testYourselfDao().saveQuestionAnswer(testYourselfQuestion)
  }

  fun deleteSetAnswers(category: String, set: String) {
    m_Database.testYourselfDao().deleteSetAnswers(category, set)
  }

  fun deleteAnswer(question: TestYourselfQuestion) {
    m_Database.testYourselfDao().deleteAnswer(question)
  }

  fun deleteAllAnswers() {
    m_Database.testYourselfDao().deleteAllAnswers()
  }

  fun getLastFetch(remoteConfig: RemoteConfigJSONKey) : LastFetch? {
    // Rows are looked up by the key string of the remote config entry.
    return m_Database.lastFetchDao().getLastFetch(remoteConfig.key)
  }

  fun saveLastFetch(lastFetch: LastFetch) {
    m_Database.lastFetchDao().insert(lastFetch)
  }

  fun hasExistingFetchTimes() : Boolean {
    val count = m_Database.lastFetchDao().fetchTimeCount()
    // true once at least one fetch time row is stored.
    return count > 0
  }

  fun cleanUpJobPostingTable(currentPostingIds: List<String>) {
    m_Database.jobPostingsDao().cleanupOldPostings(currentPostingIds)
  }

  fun getJobPostingsFromDatabase() : LiveData<List<JobPosting>> {
    return m_Database.jobPostingsDao().getAll()
  }

  fun markJobPostingsAsDeleted(list: List<JobPosting>) {
    // The flags are set on the caller's own objects before they are written, so the caller's list
    // shows the change as well.
    list.forEach { posting -> posting.deleted = true }
    m_Database.jobPostingsDao().insert(list)
  }

  fun markJobPostingsAsRead(list: List<JobPosting>) {
    list.forEach { posting -> posting.read = true }
    m_Database.jobPostingsDao().insert(list)
  }


  fun getRemotePushSettings() : List<AppSetting> {
    return m_Database.appSettingsDao().getRemotePushSettings()
  }

  fun getAppSetting(key: String) : AppSetting? {
    return m_Database.appSettingsDao().getSetting(key)
  }

  fun saveSetting(appSetting: AppSetting) {
    m_Database.appSettingsDao().insert(appSetting)
  }

  fun deleteImagesForType(imageType: ImageType) {
    ErrorManager.logToConsole("DD", "Deleting images for " + imageType)
    // Rows are matched by the type's typeName string.
    m_Database.imagesDao().deleteForType(imageType.typeName)
  }

  /**
   * For example, EVENTS with id "42" queries events whose ID child equals "42", while EVENTS
   * without an id returns all events ordered by date_start. JOB_POSTINGS and DIPLOMATS_AND_REGIONS
   * ignore the id.
   */
  fun getData(requestType: RequestType, listener: DataManagerListener, forceFetch: Boolean = false) {
    var dataReference: Query? = null
    when (requestType.requestSource) {
      RequestSource.EVENTS -> {
        dataReference = if (requestType.id != null) {
          m_EventsReference.orderByChild("ID").equalTo(requestType.id)
        }  else {
          m_EventsReference.orderByChild("date_start")
        }
      }
      RequestSource.DIPLOMAT_REGIONS -> {
        dataReference = if (requestType.id != null) {
          m_RegionsReference.child(requestType.id)
        }  else {
          m_RegionsReference
        }
      }

      RequestSource.DIPLOMATS -> {
        dataReference = if (requestType.id != null) {
          m_DiplomatsReference.child(requestType.id)
        }  else {
          m_DiplomatsReference
        }
      }

      RequestSource.TEST_YOURSELF -> {
        dataReference = if (requestType.id != null) {
          m_TestsReference.child(requestType.id)
        }  else {
          m_TestsReference.orderByKey()
        }
      }

      RequestSource.CAREER_QUIZ -> {
        dataReference = if (requestType.id != null) {
          m_QuizzesReference.orderByChild("order").equalTo(requestType.id)
        }  else {
          m_QuizzesReference
        }
      }

      RequestSource.JOB_POSTINGS -> {
        dataReference = m_JobPostingsReference
      }

      RequestSource.DIPLOMATS_AND_REGIONS -> {
        dataReference = m_RegionInfoReference
      }

      else -> {}

    }

    // Passing true keeps this location synced in Firebase's local cache, and passing false turns
    // that off, so the flag is reapplied on every call.
    dataReference?.keepSynced(forceFetch)
    // A single-value listener fires once and detaches, so later changes are not delivered. A
    // cancelled read reports null instead of an error.
    dataReference?.addListenerForSingleValueEvent(object : ValueEventListener {
      override fun onDataChange(snapshot: DataSnapshot) {
        listener.onGotData(snapshot)
      }

      override fun onCancelled(error: DatabaseError) {
        listener.onGotData(null)
      }
    })

  }
}

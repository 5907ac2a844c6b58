/*
 * AppManager is a single shared facade through which screens read and write app data, sign the
 * user in, log analytics and get the device address, without touching storage or the network
 * directly. The init block builds the data, user, analytics and location managers, installs Remote
 * Config settings and defaults, loads the saved usage-tracking choice and subscribes to
 * notifications on first run. applyRemoteConfigs starts the refresh chain: it fetches Remote
 * Config, validates three JSON blobs and compares each date inside them with a stored LastFetch
 * record. Only when a date is new or newer does it clear cached rows or images and request fresh
 * data. Most other public methods forward straight to DataManager or UserManager, while
 * selectedDiplomat and isUsageTracking are mutable state that doAsync blocks write.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.app.Activity
import android.content.Context
import android.location.Address
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.models.Image
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.JobPosting
import gov.lanvotro.apps.android.DOSCareers.models.LastFetch
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation
import gov.lanvotro.apps.android.DOSCareers.tools.OFF_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.ON_VALUE
import gov.lanvotro.apps.android.DOSCareers.tools.PushNotificationTopic
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigKeys
import gov.lanvotro.apps.android.DOSCareers.tools.SingletonHolder
import gov.lanvotro.apps.android.DOSCareers.tools.Utilities
import gov.lanvotro.apps.android.DOSCareers.tools.WORLD_LOCATIONS
import gov.lanvotro.apps.android.DOSCareers.tools.validators.InputValidator
import gov.lanvotro.apps.android.DOSCareers.tools.validators.JSONValidator
import gov.lanvotro.apps.android.DOSCareers.tools.validators.PACKET_INSPECTION_LEVEL
import org.json.JSONObject

/**
 *
 * Purpose: Provides an abstracted view of how data should flow for the app, so callers can
 * perform data operations without being aware of how the data is persisted or fetched.
 */
class AppManager private constructor(context : Context) {
    /**
     * Callers reach the instance through the companion's SingletonHolder, passing a Context, and
     * the private constructor leaves the companion as the only way to build one.
     */
    companion object : SingletonHolder<AppManager, Context>(::AppManager)

    /**
     * Passed to FirebaseRemoteConfig.fetch in seconds, so cached values younger than 3600 seconds
     * (one hour) are reused instead of fetched again.
     */
    private val DEFAULT_CACHE_EXPIRATION : Long = 3600 // 1 hour expiration
    private val m_AnalyticsManager : AnalyticsManager
    private val m_DataManager : DataManager
    private val m_LocationManager : DOSLocationManager
    private val m_UserManager : UserManager
    private val m_JsonValidator : JSONValidator
    private val m_InputValidator : InputValidator

    /**
     * Installed with setDefaults in init, so getString still returns well-formed JSON for any of
     * these keys the activated remote config lacks, and the parse methods never see an empty
     * string for them.
     */
    private val m_RemoteConfigDefaults : Map<String, Any> = mapOf(
            Pair(RemoteConfigKeys.APP_INFO.key,
                    "{\"ver\":2.2,\"dateOfRel\":\"9/30/2018\"}"),
            Pair(RemoteConfigKeys.DATABASE_STATUS.key,
                    "{\"regionUpdateDate\":\"1/1/1970\",\"surveyQuizzesUpdateDate\":\"1/1/1970\"," +
                            "\"testsQuestionsUpdateDate\":\"1/1/1970\"}"
            ),
            Pair(RemoteConfigKeys.STORAGE_STATUS.key,
                    "{\"flagsUpdateDate\":\"1/1/1970\",\"diplomatPhotosUpdateDate\"" +
                            ":\"1/1/1970\",\"countryImagesUpdateDate\":\"1/1/1970\"}"
            ))

    private val mFirebaseRemoteConfig : FirebaseRemoteConfig
    /**
     * Null until loadPreviousSelectedDiplomat's listener builds a DiplomatRegion from the stored
     * setting, and it stays null if no such setting was saved.
     */
    var selectedDiplomat : DiplomatRegion? = null
    /**
     * Starts as INVALID, and this class only holds it for other code to read or set.
     */
    var status : FirebaseDatabaseStatus = FirebaseDatabaseStatus.INVALID

    /**
     * The JvmName annotations give Java callers getIsUsageTracking and setIsUsageTracking. The
     * value gates viewClicked and setCurrentAnalyticsScreen, and the custom setter only stores it.
     */
    @get:JvmName("getIsUsageTracking")
    @set:JvmName("setIsUsageTracking")
    var isUsageTracking : Boolean = true
        set(active){
            field = active
        }

    /**
     * Order matters here: m_DataManager must be assigned before the doAsync block and
     * subscribeToNotifications use it, and both validators are assigned before applyRemoteConfigs
     * can reach the parse methods that need them.
     */
    init {
        m_DataManager = DataManager(context)
        m_UserManager = UserManager()
        m_AnalyticsManager = AnalyticsManager(context)
        m_LocationManager = DOSLocationManager(context)
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings : FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()

        // Settings go in before the defaults, and both are in place before any caller can run
        // applyRemoteConfigs.
        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        mFirebaseRemoteConfig.setDefaults(m_RemoteConfigDefaults)
        // isUsageTracking starts true and turns false only once this block reads a stored
        // usageTracking setting equal to OFF_VALUE. A missing setting leaves tracking on, and
        // analytics calls made before the block runs are still forwarded.
        doAsync {
            val usageSetting : AppSetting? = m_DataManager.getAppSetting("usageTracking")
            if (usageSetting?.value == OFF_VALUE)
            {
                isUsageTracking = false
            }
        }
        m_JsonValidator = JSONValidator()
        m_InputValidator = InputValidator()

        // Runs last so that m_DataManager, which getRemotePushSettings and saveSetting use, is
        // already assigned.
        subscribeToNotifications()
    }

    /**
     * Analytics calls are dropped silently while isUsageTracking is false, and the same gate
     * applies to setCurrentAnalyticsScreen below.
     */
    fun viewClicked(action: AnalyticsManager.Action, label : String? = null,
                    fragment : Fragment? = null){
        if (isUsageTracking)
            m_AnalyticsManager.viewClicked(action, label, fragment)
    }

    fun setCurrentAnalyticsScreen(activity : Activity, screenName : String){
        if (isUsageTracking)
            m_AnalyticsManager.setCurrentScreen(activity, screenName)
    }

    /**
     * On a successful fetch the values are activated first, because getString would otherwise
     * still return the previously active values or the defaults. The blobs are then parsed in the
     * order app version, storage and database. A failed fetch does nothing, and earlier activated
     * values stay in effect.
     */
    fun applyRemoteConfigs() {
        mFirebaseRemoteConfig.fetch(DEFAULT_CACHE_EXPIRATION)
                .addOnCompleteListener {
                    if (it.isSuccessful)
                    {
                        mFirebaseRemoteConfig.activateFetched()
                        parseAppVersion(mFirebaseRemoteConfig.getString(RemoteConfigKeys.APP_INFO.key))
                        parseStorageStatus(mFirebaseRemoteConfig.getString(RemoteConfigKeys.STORAGE_STATUS.key))
                        parseDatabaseStatus(mFirebaseRemoteConfig.getString(RemoteConfigKeys.DATABASE_STATUS.key))
                    }
                }
    }

    /**
     * Looks up the saved selectedDiplomat setting and uses its value as the argument of a
     * DIPLOMAT_REGIONS request. In the result, the snapshot key becomes the region name and each
     * child becomes USState(child value as text, child key). For example, a child with key a and
     * value b becomes USState("b", "a"), and a null key becomes an empty string.
     */
    fun loadPreviousSelectedDiplomat(){
        doAsync {
            val selectedDiplomatSetting : AppSetting? = getAppSetting("selectedDiplomat")
            selectedDiplomatSetting?.let{
                getData(RequestType(RequestSource.DIPLOMAT_REGIONS, it.value), object : DataManagerListener {
                    override fun onGotData(dataSnapshot : DataSnapshot?) {
                        dataSnapshot?.let {
                            val region = it.key ?: ""
                            val usStatesInRegion : ArrayList<USState>  = ArrayList()
                            for (snapshot in it.children) {
                                usStatesInRegion.add(USState(snapshot.value.toString(), snapshot.key ?: ""))
                            }
                            selectedDiplomat = DiplomatRegion(region, usStatesInRegion)
                        }
                    }
                })
            }
        }

    }

    /**
     * Acts only when no push settings are stored, which marks a first run. It then saves ON_VALUE
     * for every topic except ALL_TOPICS and subscribes to the ALL_TOPICS topic. Once those
     * settings exist, later launches skip the whole block, and only a successful subscription is
     * logged.
     */
    private fun subscribeToNotifications(){
        doAsync {
            if (getRemotePushSettings().isEmpty()){
                for(topic in PushNotificationTopic.values()){
                    if (topic != PushNotificationTopic.ALL_TOPICS){
                        saveSetting(AppSetting(topic.topicName, ON_VALUE))
                    }
                }
                FirebaseMessaging.getInstance().subscribeToTopic(PushNotificationTopic.ALL_TOPICS.topicName)
                        .addOnSuccessListener {
                            ErrorManager.logToConsole("DD", "Subscribed to all topics.")
                        }
            }
        }
    }

    /**
     * An empty string returns at once. The JSON is validated at HIGH inspection, and the payload's
     * VERSION and RELEASE_DATE values are then saved as app settings under those same key names. A
     * missing key makes getString throw, which the catch hands to ErrorManager, so neither value
     * is saved.
     */
    private fun parseAppVersion(appVersionJson : String){
        if (appVersionJson.isEmpty())
            return
        try
        {
            val appVersionResult = m_JsonValidator.validateJsonString(appVersionJson,PACKET_INSPECTION_LEVEL.HIGH,m_InputValidator)
            if (appVersionResult.first.successful)
            {
                val appVersionPayload = appVersionResult.second as JSONObject

                val appVersion : String = appVersionPayload.getString(RemoteConfigJSONKey.VERSION.key)
                val appReleaseDate : String = appVersionPayload.getString(RemoteConfigJSONKey.RELEASE_DATE.key)
                doAsync{
                    m_DataManager.saveSetting(AppSetting(RemoteConfigJSONKey.VERSION.key, appVersion))
                    m_DataManager.saveSetting(AppSetting(RemoteConfigJSONKey.RELEASE_DATE.key, appReleaseDate))
                }
            }
            else
            {
                ErrorManager.handleError(AppManager::class.java, "Unable to validate json for app version.")
            }
        }
        catch (e : Exception)
        {
            ErrorManager.handleError(AppManager::class.java, e)
        }
    }

    /**
     * Each of the three keys is checked and refreshed on its own, so one key missing a date does
     * not stop the others. Any exception from validation or the JSONObject cast is caught and
     * reported instead of reaching the Remote Config listener.
     */
    private fun parseDatabaseStatus(databaseStatusJson : String){
        if (databaseStatusJson.isEmpty())
            return
        try
        {
            val databaseStatusResult = m_JsonValidator.validateJsonString(databaseStatusJson,PACKET_INSPECTION_LEVEL.HIGH,m_InputValidator)
            if (databaseStatusResult.first.successful)
            {
                val databaseStatusPayload = databaseStatusResult.second as JSONObject

                // check dates against saved dates
                // if they are newer than saved dates, request new data
                // update saved date
                updateFirebaseDatabaseIfNecessary(RemoteConfigJSONKey.REGIONS, databaseStatusPayload)
                updateFirebaseDatabaseIfNecessary(RemoteConfigJSONKey.SURVEY_QUIZZES, databaseStatusPayload)
                updateFirebaseDatabaseIfNecessary(RemoteConfigJSONKey.TEST_QUESTIONS, databaseStatusPayload)
            }
            else
            {
                ErrorManager.handleError(AppManager::class.java, "Unable to validate json for database status.")
            }
        }
        catch (e : Exception)
        {
            ErrorManager.handleError(AppManager::class.java, e)
        }
    }

    /**
     * Works like parseDatabaseStatus, but the matching dates decide whether cached images are
     * replaced rather than database data. Only the FLAGS and DIPLOMAT_PHOTOS keys are checked
     * here.
     */
    private fun parseStorageStatus(storageStatusJson : String){
        if (storageStatusJson.isEmpty())
            return
        try
        {
            val storageStatusResult = m_JsonValidator.validateJsonString(storageStatusJson,PACKET_INSPECTION_LEVEL.HIGH, m_InputValidator)
            if (storageStatusResult.first.successful)
            {
                val storageStatusPayload = storageStatusResult.second as JSONObject

                updateFromStorageIfNecessary(RemoteConfigJSONKey.FLAGS, storageStatusPayload)
                updateFromStorageIfNecessary(RemoteConfigJSONKey.DIPLOMAT_PHOTOS, storageStatusPayload)
            }
            else
            {
                ErrorManager.handleError(AppManager::class.java, "Unable to validate json for storage status.")
            }
        }
        catch (e : Exception)
        {
            ErrorManager.handleError(AppManager::class.java, e)
        }
    }

    /**
     * A null remote date does nothing. With no stored LastFetch, the date is saved and images are
     * requested as an initial fetch; otherwise a request happens only when the remote date is
     * strictly later, so equal dates do nothing. The date is saved before the request, so calling
     * applyRemoteConfigs again with the same remote date triggers no further download.
     */
    private fun updateFromStorageIfNecessary(key : RemoteConfigJSONKey, payload : JSONObject){
        doAsync {
            // check dates against saved dates
            val remoteDate = Utilities.getRemoteConfigDate(key, payload)
            remoteDate?.let {
                val lastFetch : LastFetch? = m_DataManager.getLastFetch(key)
                if (lastFetch == null)
                {
                    ErrorManager.logToConsole("FETCH", "Doing initial fetch for " + key)
                    saveLastFetch(LastFetch(key, it))
                    requestNewStorageData(key)
                }
                else
                {
                    ErrorManager.logToConsole("FETCH", key.key + " Last fetch: " + lastFetch.date + ", remote: " + it)
                    if (it > lastFetch.date)
                    {
                        // if they are newer than saved dates, request new data
                        // update saved date
                        saveLastFetch(LastFetch(key, it))
                        requestNewStorageData(key)
                    }
                }
            }
        }
    }

    /**
     * Follows the same date rules as updateFromStorageIfNecessary, but a new date leads to
     * requestNewFirebaseData. For example, a stored date of 1/1/1970 and a later remote date cause
     * one refetch and store the later date.
     */
    private fun updateFirebaseDatabaseIfNecessary(key : RemoteConfigJSONKey, payload : JSONObject){
        doAsync {
            // check dates against saved dates
            val remoteDate = Utilities.getRemoteConfigDate(key, payload)
            remoteDate?.let {
                val lastFetch : LastFetch? = m_DataManager.getLastFetch(key)
                if (lastFetch == null)
                {
                    ErrorManager.logToConsole("FETCH", "Doing initial fetch for " + key)
                    saveLastFetch(LastFetch(key, it))
                    requestNewFirebaseData(key)
                }
                else
                {
                    ErrorManager.logToConsole("FETCH", key.key + " Last fetch: " + lastFetch.date + ", remote: " + it)
                    if (it > lastFetch.date)
                    {
                        // if they are newer than saved dates, request new data
                        // update saved date
                        saveLastFetch(LastFetch(key, it))
                        requestNewFirebaseData(key)
                    }
                }
            }
        }
    }

    /**
     * Clears the local data that the new content would invalidate before fetching it. New survey
     * quizzes reset the saved CareerQuizProgress, and new test questions delete every stored
     * answer. Regions need no clearing, and any other key maps to null, so no request is made.
     */
    private fun requestNewFirebaseData(remoteConfig : RemoteConfigJSONKey){
        ErrorManager.logToConsole("DD", "Requesting new data for " + remoteConfig.key)
        val requestSource : RequestSource? = when (remoteConfig){
            RemoteConfigJSONKey.SURVEY_QUIZZES -> {
                m_DataManager.saveCareerQuizProgress(CareerQuizProgress())
                RequestSource.CAREER_QUIZ
            }
            RemoteConfigJSONKey.TEST_QUESTIONS -> {
                m_DataManager.deleteAllAnswers()
                RequestSource.TEST_YOURSELF
            }
            RemoteConfigJSONKey.REGIONS -> RequestSource.DIPLOMATS_AND_REGIONS
            else -> null
        }

        requestSource?.let {
            // The listener ignores the snapshot, so this path relies on the forced fetch itself
            // rather than on returned data.
            m_DataManager.getData(RequestType(it, null), object : DataManagerListener {
                override fun onGotData(dataSnapshot : DataSnapshot?) {
                }
            }, true)

        }
    }

    /**
     * Each case deletes every cached image of its type before downloading replacements, so stale
     * images are not kept alongside new ones. Flags are downloaded one per WORLD_LOCATIONS entry,
     * diplomat photos wait for the DIPLOMATS list, and location images get their own doAsync block
     * for each location. Other keys do nothing.
     */
    private fun requestNewStorageData(remoteConfig : RemoteConfigJSONKey){
        ErrorManager.logToConsole("DD", "Requesting new data for " + remoteConfig.key)
        when (remoteConfig){
            RemoteConfigJSONKey.FLAGS -> {
                m_DataManager.deleteImagesForType(ImageType.FLAG)
                for (location in WORLD_LOCATIONS){
                    m_DataManager.downloadImage(location.flagUrl, ImageType.FLAG, null)
                }
            }
            RemoteConfigJSONKey.DIPLOMAT_PHOTOS ->{
                m_DataManager.deleteImagesForType(ImageType.DIPLOMAT)
                getDiplomatImages()
            }
            RemoteConfigJSONKey.COUNTRY_IMAGES -> {
                m_DataManager.deleteImagesForType(ImageType.LOCATION)
                for (location in WORLD_LOCATIONS){
                    doAsync {
                        m_DataManager.downloadLocationImages(location)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Requests the DIPLOMATS data and turns each child key into a storage URL with
     * Utilities.regionToDiplomatPhotoStorageUrl, then downloads it as a DIPLOMAT image. A null
     * snapshot or a child with a null key is skipped.
     */
    private fun getDiplomatImages(){
        getData(RequestType(RequestSource.DIPLOMATS, null), object : DataManagerListener{
            override fun onGotData(dataSnapshot : DataSnapshot?) {
                if (dataSnapshot != null){
                    doAsync {
                        for (snapshot in dataSnapshot.children)
                        {
                            snapshot.key?.let {
                                val diplomatUrl : String = Utilities.regionToDiplomatPhotoStorageUrl(it)
                                m_DataManager.downloadImage(diplomatUrl, ImageType.DIPLOMAT, null)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Logs the request source and the forceFetch flag before forwarding, and a plain call defaults
     * forceFetch to false.
     */
    fun getData(requestType: RequestType, listener: DataManagerListener, forceFetch : Boolean = false){
        ErrorManager.logToConsole("DD", "Calling " + requestType.requestSource + " with forceFetch=" + forceFetch)
        m_DataManager.getData(requestType, listener, forceFetch)
    }

    fun saveImage(image : Image){
        m_DataManager.saveImage(image)
    }

    /**
     * forceFetch defaults to false, and the listener may be null when the caller only wants the
     * image cached.
     */
    fun getImage(url: String, type: ImageType, listener: ImageFetchListener?, forceFetch: Boolean = false){
        return m_DataManager.getImage(url, type, listener, forceFetch)
    }

    fun getCareerQuizProgress() : CareerQuizProgress? {
        return m_DataManager.getCareerQuizProgress()
    }

    fun saveCareerQuizProgress(careerQuizProgress : CareerQuizProgress){
        m_DataManager.saveCareerQuizProgress(careerQuizProgress)
    }

    fun getTestResultsForCategory(category : String) : LiveData<List<TestYourselfQuestion>>{
        return m_DataManager.getTestResultsForCategory(category)
    }

    fun getAllTestResults() : LiveData<List<TestYourselfQuestion>>{
        return m_DataManager.getAllTestResults()
    }

    fun getAllResults() : List<TestYourselfQuestion> {
        return m_DataManager.getAllResults()
    }

    fun getTestResultsForSet(category : String, set : String) : LiveData<List<TestYourselfQuestion>>{
        return m_DataManager.getTestResultsForSet(category, set)
    }

    fun saveTestQuestion(result : TestYourselfQuestion){
        m_DataManager.saveTestQuestion(result)
    }

    fun deleteSetAnswers(category : String, set : String){
        m_DataManager.deleteSetAnswers(category, set)
    }

    fun deleteAnswer(question : TestYourselfQuestion){
        m_DataManager.deleteAnswer(question)
    }

    /**
     * A user who is already signed in is reported to the listener at once, without calling signIn
     * again. Only when there is no current user does UserManager start a sign-in.
     */
    fun signInUser(listener: UserManagerListener){
        val currentUser = m_UserManager.getCurrentUser()
        if (currentUser != null){
            listener.onUserSignedIn(currentUser)
        }
        else
        {
            m_UserManager.signIn(listener)
        }
    }

    fun getUser() : FirebaseUser?{
        return m_UserManager.getCurrentUser()
    }

    /**
     * True when the database holds at least one image row for the location, and false when it
     * holds none.
     */
    fun databaseHasLocationImages(location: WorldLocation) : Boolean{
        return m_DataManager.getLocationImagesFromDatabase(location).isNotEmpty()
    }

    fun getLastFetch(remoteConfig : RemoteConfigJSONKey) : LastFetch?{
        return m_DataManager.getLastFetch(remoteConfig)
    }

    fun saveLastFetch(lastFetch: LastFetch){
        m_DataManager.saveLastFetch(lastFetch)
    }

    fun cleanUpJobPostingTable(postingIds : List<String>){
        m_DataManager.cleanUpJobPostingTable(postingIds)
    }

    fun markJobPostingsAsDeleted(sourcePostings : List<JobPosting>){
        m_DataManager.markJobPostingsAsDeleted(sourcePostings)
    }

    fun markJobPostingsAsRead(sourcePostings : List<JobPosting>){
        m_DataManager.markJobPostingsAsRead(sourcePostings)
    }

    fun getJobPostingsFromDatabase() : LiveData<List<JobPosting>>{
        return m_DataManager.getJobPostingsFromDatabase()
    }

    fun hasExistingFetchTimes() : Boolean{
        return m_DataManager.hasExistingFetchTimes()
    }

    /**
     * An empty result is what subscribeToNotifications treats as a first run.
     */
    fun getRemotePushSettings() : List<AppSetting>{
        return m_DataManager.getRemotePushSettings()
    }

    fun getAppSetting(key: String) : AppSetting?{
        return m_DataManager.getAppSetting(key)
    }

    fun saveSetting(setting : AppSetting){
        m_DataManager.saveSetting(setting)
    }

    /**
     * With forceFetch true, the database is not read and the listener receives an empty list.
     * Otherwise it receives the stored image URLs in the order the database returns them, or an
     * empty list when none are stored. The list is filled by the first lambda and handed to the
     * listener by the second, and a null listener means nothing is reported.
     */
    fun getLocationImages(location : WorldLocation, listener: WorldLocationImagesListener?,
                          forceFetch: Boolean = false){
        val images : ArrayList<String> = ArrayList()
        doAsync({
            if (forceFetch == false){
                val imageEntities = m_DataManager.getLocationImagesFromDatabase(location)
                if (imageEntities.isNotEmpty()){
                    for (image in imageEntities){
                        images.add(image.url)
                    }
                }
            }

        }, {
            listener?.onGotImages(images)
        })

    }

    /**
     * Returns an empty list, not null, when the location manager has no last location. Otherwise
     * it returns whatever getAddressFromLocation gives, which may be null.
     */
    fun getCurrentAddress() : List<Address>?{
        val location = m_LocationManager.getLastLocation()
        if (location != null) {
            return m_LocationManager.getAddressFromLocation(location)
        }
        return emptyList()
    }
}

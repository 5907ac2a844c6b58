package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * Enum with the default Firebase JSON keys identifying the JSON data that hold content for certain features such as the download manager
 *
 * @property key The key string
 */
enum class RemoteConfigKeys(val key: String) {

    /**
     * These strings must match the Remote Config parameter names exactly.
     */
    APP_INFO("appInfo"),
    DATABASE_STATUS("databaseStatus"),
    STORAGE_STATUS("storageStatus")
}

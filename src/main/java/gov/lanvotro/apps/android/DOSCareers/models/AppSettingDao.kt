package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AppSettingDao {

    /**
     * Default conflict strategy aborts, so inserting an existing Key fails instead of replacing
     * it.
     */
    @Insert
    fun insert(appSetting: AppSetting): Long

    @Delete
    fun delete(appSetting: AppSetting)

    @Query("SELECT * FROM app_settings")
    fun getAll(): List<AppSetting>

    /**
     * Returns only the CareerAlerts row, or an empty list if it was never stored.
     */
    @Query("SELECT * FROM app_settings WHERE" +
            " `Key` IN ('CareerAlerts')")
    fun getRemotePushSettings(): List<AppSetting>

    @Query("SELECT * FROM app_settings WHERE `Key` = :key")
    fun getSetting(key: String): AppSetting

}

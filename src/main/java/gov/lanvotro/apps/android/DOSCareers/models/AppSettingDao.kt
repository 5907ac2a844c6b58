package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AppSettingDao {

    /**
     * REPLACE overwrites the row with the same Key, so saving a setting again keeps the new value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appSetting: AppSetting): Long

    @Delete
    fun delete(appSetting: AppSetting)

    @Query("SELECT * FROM app_settings")
    fun getAll(): List<AppSetting>

    /**
     * Returns the rows of the five push topics, or an empty list if none was ever stored.
     */
    @Query("SELECT * FROM app_settings WHERE" +
            " `Key` IN ('foreignServiceOfficer', 'foreignServiceSpecialist', 'professionalPrograms', 'studentInternships', 'otherOpportunities')")
    fun getRemotePushSettings(): List<AppSetting>

    @Query("SELECT * FROM app_settings WHERE `Key` = :key")
    fun getSetting(key: String): AppSetting

}

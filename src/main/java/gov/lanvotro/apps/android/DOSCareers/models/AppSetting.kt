/*
 * Room row in app_settings holding one string value under each unique key.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_settings")
data class AppSetting(
        @PrimaryKey
        val key: String,

        var value: String
)

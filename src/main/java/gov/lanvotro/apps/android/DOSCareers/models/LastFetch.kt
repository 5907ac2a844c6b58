/*
 * Room entity keeping one timestamp per remote config key; the key is the primary key, so each key
 * has at most one row.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import gov.lanvotro.apps.android.DOSCareers.tools.RemoteConfigJSONKey

@Entity
data class LastFetch(
    @PrimaryKey @NonNull
    val remoteConfigJSONKey: RemoteConfigJSONKey,
    val date: Long
)

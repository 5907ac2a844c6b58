/*
 * Room entity tracking, per posting id, whether the user has read or deleted it; both flags start
 * false.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class JobPosting(
    @PrimaryKey @NonNull
    val id: String,
    var read: Boolean = false,
    var deleted: Boolean = false
)

/*
 * Room access to per-key fetch timestamps: a lookup that returns null when the key has no row, a
 * replacing insert and a row count.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LastFetchDao {
    @Query("SELECT * FROM LastFetch WHERE RemoteConfigJSONKey=:key")
    fun getLastFetch(key: String): LastFetch?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lastFetch: LastFetch): Long

    /**
     * One row per key, so this is the number of keys with a recorded fetch.
     */
    @Query("SELECT count(*) FROM LastFetch")
    fun fetchTimeCount(): Int
}

/*
 * Room access to job posting state: a live list of every row, inserts that replace by id, single
 * lookups and deletes, and pruning of unread postings no longer listed.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface JobPostingDao {

    /**
     * Deleted postings are included, so callers can hide them; LiveData re-emits when the table
     * changes.
     */
    @Query("SELECT * FROM JobPosting ORDER BY Id ASC")
    fun getAll(): LiveData<List<JobPosting>>

    /**
     * REPLACE overwrites a row with the same id, so its read and deleted flags become those passed
     * in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(jobPostings: List<JobPosting>)

    @Delete
    fun delete(jobPosting: JobPosting)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM JobPosting WHERE Id=:id")
    fun getById(id: String): JobPosting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(jobPosting: JobPosting): Long // returns row id

    /**
     * Removes unread rows whose id is not in the list; read postings survive even when no longer
     * listed.
     */
    @Query("DELETE FROM JobPosting WHERE Id NOT IN (:validJobPostingIds) and not Read")
    fun cleanupOldPostings(validJobPostingIds: List<String>)
}

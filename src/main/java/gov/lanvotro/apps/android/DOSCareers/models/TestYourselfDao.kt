/*
 * Room data access for saved TestYourselfQuestion rows. Saving overwrites an earlier answer that
 * has the same id, category and set. Reads come back sorted by the Order column, either for the
 * whole table, one category, or one category and set. Deletes clear either the whole table or a
 * single category and set.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TestYourselfDao {
    /**
     * REPLACE with the composite key means answering a question again overwrites its earlier row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveQuestionAnswer(question: TestYourselfQuestion)

    @Delete
    fun deleteAnswer(question: TestYourselfQuestion)

    /**
     * Returned as LiveData, so observers get the list again whenever the table changes.
     */
    @Query("select * from TestYourselfQuestion order by CAST(`Order` as UNSIGNED)")
    fun getResults(): LiveData<List<TestYourselfQuestion>>

    /**
     * A synchronous read, which Room by default refuses to run on the main thread.
     */
    @Query("select * from TestYourselfQuestion order by CAST(`Order` as UNSIGNED)")
    fun getAllResults(): List<TestYourselfQuestion>

    @Query("select * from TestYourselfQuestion where Category=:category order by CAST(`Order` as UNSIGNED)")
    fun getResultsForCategory(category: String): LiveData<List<TestYourselfQuestion>>

    @Query("select * from TestYourselfQuestion where Category=:category and `Set`=:set order by CAST(`Order` as UNSIGNED)")
    fun getResultsForSet(category: String, set: String): LiveData<List<TestYourselfQuestion>>

    @Query("delete from TestYourselfQuestion")
    fun deleteAllAnswers()

    /**
     * Removes only rows whose category and set both match, and leaves other sets intact.
     */
    @Query("delete from TestYourselfQuestion where Category=:category and `Set`=:set")
    fun deleteSetAnswers(category: String, set: String)
}

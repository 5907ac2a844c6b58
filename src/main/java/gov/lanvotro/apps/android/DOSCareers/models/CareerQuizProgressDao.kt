/*
 * Saves progress, replacing any row with the same id, and reads back only the row with id 0.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

@Dao
interface CareerQuizProgressDao {

    @Insert(onConflict = REPLACE)
    fun updateProgress(quizProgress: CareerQuizProgress): Long

    /**
     * Returns null until a row with id 0 has been saved.
     */
    @Query("SELECT * FROM career_quiz_progress WHERE Id = 0")
    fun getProgress(): CareerQuizProgress?
}

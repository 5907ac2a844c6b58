/*
 * Room entity for quiz progress: the current question index and one running score per area. It is
 * Serializable, so it can be passed whole.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "career_quiz_progress")
data class CareerQuizProgress(
        @PrimaryKey
        var id: Long = 0
) : Serializable {
    var currentQuestion: Int = 0
    var economicScore: Int = 0
    var consularScore: Int = 0
    var managementScore: Int = 0
    var politicalScore: Int = 0
    var publicDiplomacyScore: Int = 0

    /**
     * Zeroes the question and all scores but keeps id, so saving afterwards overwrites the same
     * row.
     */
    fun reset() {
        this.currentQuestion = 0
        this.economicScore = 0
        this.consularScore = 0
        this.managementScore = 0
        this.politicalScore = 0
        this.publicDiplomacyScore = 0
    }
}

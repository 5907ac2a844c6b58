package gov.lanvotro.apps.android.DOSCareers.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Single-row table: the DAO reads only Id 0, so keep the default Id when saving.
 */
@Entity(tableName = "career_quiz_progress")
data class CareerQuizProgress(
        @PrimaryKey
        var Id: Long = 0
) : Serializable {
    var CurrentQuestion: Int = 0
    var EconomicScore: Int = 0
    var ConsularScore: Int = 0
    var ManagementScore: Int = 0
    var PoliticalScore: Int = 0
    var PublicDiplomacyScore: Int = 0

    /**
     * Clears the question and all scores but keeps Id, so saving afterwards overwrites the same
     * row.
     */
    fun reset() {
        this.CurrentQuestion = 0
        this.EconomicScore = 0
        this.ConsularScore = 0
        this.ManagementScore = 0
        this.PoliticalScore = 0
        this.PublicDiplomacyScore = 0
    }
}

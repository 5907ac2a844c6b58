/*
 * Holds achieved and maximum quiz scores as doubles, tagged with a track string.
 */
package gov.lanvotro.apps.android.DOSCareers.models

data class QuizResult(
    val achieved: Double,
    val maximum: Double,
    val track: String
)

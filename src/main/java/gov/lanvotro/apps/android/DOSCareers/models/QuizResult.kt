package gov.lanvotro.apps.android.DOSCareers.models

/**
 * Achieved and Maximum are raw Double scores for one Track; no range is enforced here.
 */
data class QuizResult(
    val Achieved: Double,
    val Maximum: Double,
    val Track: String
)

package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep

@Keep
data class QuizQuestion (
    val title: String = "",
    val order: String = "0",
    val question: String = "",
    val track: List<String>? = null
){
    /**
     * Default values fail this check, since track must be non-empty.
     */
    val isValid: Boolean
        get() = question.isNotBlank() && !track.isNullOrEmpty()
}

/*
 * Serializable quiz question whose fields all have defaults, so it can be built with no arguments.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QuizQuestion (
    val title: String = "",
    val order: String = "0",
    val question: String = "",
    val track: List<String>? = null
) : Serializable {
    /**
     * Valid only with non-blank question text and at least one track; title and order are not
     * checked.
     */
    val isValid: Boolean
        get() = question.isNotBlank() && !track.isNullOrEmpty()
}

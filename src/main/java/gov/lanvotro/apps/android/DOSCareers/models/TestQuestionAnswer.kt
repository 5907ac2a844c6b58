/*
 * Serializable value pairing an answer's text with its order number.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class TestQuestionAnswer(val order: Int,
                              val text: String) : Serializable {

}

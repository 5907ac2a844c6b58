/*
 * A serializable test question held in memory, with its answers and the user's mutable selection.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import java.io.Serializable

data class InMemoryTestQuestion(
  val id: String,

  val order: String,

  val question: String,

  val correctAnswer: Int,

  val answers: List<TestQuestionAnswer>,

  val category: TestCategory,

  val set: String,

  var selectedAnswer: Int?
) : Serializable {
  /**
   * Built from question text, category key and set, so questions differing only in id or order get
   * equal hashes.
   */
  val hash = (question + category.keyName + set).hashCode()

  /**
   * correctAnswer is 1-based: with three answers only 1 to 3 pass.
   */
  val isValid: Boolean
    get() = answers.isNotEmpty() && correctAnswer in 1..answers.size && question.isNotBlank()
}

package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import java.io.Serializable

data class InMemoryTestQuestion(
  val Id: String,

  val Order: String,

  val Question: String,

  val CorrectAnswer: Int,

  val Answers: List<TestQuestionAnswer>,

  val Category: TestCategory,

  val Set: String,

  var SelectedAnswer: Int?
) : Serializable {
  /**
   * Hash ignores Id, Order and SelectedAnswer, so copies of one question share it.
   */
  val Hash = (Question + Category.keyName + Set).hashCode()

  /**
   * CorrectAnswer is 1-based: with 4 answers only 1..4 passes.
   */
  val IsValid: Boolean
    get() = Answers.isNotEmpty() && CorrectAnswer in 1..Answers.size && Question.isNotBlank()
}

/*
 * Reports the chosen answer; TestQuestionFragment implements it and passes itself to
 * QuestionAnswersAdapter.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

interface TestYourselfQuestionAdapterListener {
    fun onAnswerSelected(selectedAnswer: Int)
}

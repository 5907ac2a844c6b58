/*
 * Receives the index of the tapped row in TestQuestionsAdapter's question list.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

interface TestQuestionsAdapterListener {
    fun onQuestionSelected(index: Int)
}

/*
 * Callbacks a quiz page uses to move between questions, restart, and record the answer index
 * chosen for a question.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import gov.lanvotro.apps.android.DOSCareers.models.QuizQuestion

interface CareerQuizListener {

    fun onGoToNextQuestion()
    fun onGoToPreviousQuestion()
    fun onRestartQuiz()
    fun tabulateAnswer(quizQuestion: QuizQuestion, selectedAnswer: Int)

}

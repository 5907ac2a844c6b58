/*
 * Base for quiz pages: whoever creates a page assigns its listener and question. Both start null
 * and are plain fields, not stored in the fragment's arguments.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import gov.lanvotro.apps.android.DOSCareers.models.QuizQuestion
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

open class CareerQuizChildFragment : DOSCareersFragment() {

    private var m_Listener: CareerQuizListener? = null
    private var m_QuizQuestion: QuizQuestion? = null

    var listener: CareerQuizListener?
        get() = m_Listener
        set(value) {
            m_Listener = value
        }

    var question: QuizQuestion?
        get() = m_QuizQuestion
        set(value) {
            m_QuizQuestion = value
        }

}

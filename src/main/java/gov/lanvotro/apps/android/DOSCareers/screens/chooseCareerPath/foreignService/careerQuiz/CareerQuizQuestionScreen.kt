/*
 * Shows one quiz question with the fixed CAREER_QUIZ_CHOICES as answers. The question number and
 * count come from arguments written by newInstance, while the question and listener must be
 * assigned by the creator before the view is used. Without a question the text is blank and a tap
 * does nothing. A chosen answer is recorded, the quiz advances and an analytics event is logged,
 * all through a posted callback. onGotData can replace the question from a Firebase snapshot.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.QuizQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_QUIZ_CHOICES
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage
import gov.lanvotro.apps.android.DOSCareers.views.SimpleRecyclerViewAdapterListener

class CareerQuizQuestionScreen : CareerQuizChildFragment(), DataManagerListener, SimpleRecyclerViewAdapterListener {

    private var m_QuestionNumber = 1
    private var m_QuestionCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the defaults of 1 stay. A bundle without these keys gives 0 from
        // getInt.
        m_QuestionNumber = if (arguments != null) arguments!!.getInt(QUESTION_NUMBER_KEY) else m_QuestionNumber
        m_QuestionCount = if (arguments != null) arguments!!.getInt(QUESTION_COUNT_KEY) else m_QuestionCount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.career_quiz_question_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // For example, newInstance(3, 10) shows "Question 3 of 10".
        requireView().findViewById<TextView>(R.id.questionNumberTextView).text = "Question $m_QuestionNumber of $m_QuestionCount"

        requireView().findViewById<RecyclerView>(R.id.careerQuizQuestion_recyclerView).apply {
            // use a linear layout manager
            layoutManager = LinearLayoutManager(view.context)

            // specify an viewAdapter
            adapter = AnswersAdapter(CAREER_QUIZ_CHOICES, this@CareerQuizQuestionScreen)
        }


        requireView().findViewById<RecyclerView>(R.id.careerQuizQuestion_recyclerView).addItemDecoration(
                DividerItemDecoration(
                        view.context,
                        DividerItemDecoration.VERTICAL
                )
        )

        // Set only here, so a question assigned later by onGotData appears only if the view is
        // built again.
        requireView().findViewById<TextView>(R.id.questionTextTextView).text = question?.question
    }


    /**
     * If question is null the tap is dropped, and because the adapter's latch is already set, no
     * other answer can be picked on this page.
     */
    override fun onItemSelected(position: Int) {
        question?.let {
            // Posting with a delay of 0 runs the callback on a later pass of the main thread,
            // after the click handling returns. The answer is recorded before onGoToNextQuestion,
            // so the listener has tallied it when it moves on.
            requireView().findViewById<RecyclerView>(R.id.careerQuizQuestion_recyclerView)?.postDelayed(
                    {
                        listener?.tabulateAnswer(it, position)
                        listener?.onGoToNextQuestion()

                        // This it is the activity, not the question. The analytics label is the
                        // choice text at the tapped position.
                        parentActivity?.let {
                            AppManager.getInstance(it).viewClicked(
                                    AnalyticsManager.Action.QUIZ_CHOICE_SELECTED,
                                    CAREER_QUIZ_CHOICES[position]
                            )
                        }
                    }, 0
            )

        }
    }

    /**
     * A null snapshot shows the Firebase error message. Otherwise only the first child is read.
     */
    override fun onGotData(dataSnapshot: DataSnapshot?) {
        if (dataSnapshot == null) {
            this.showFirebaseErrorMessage()
        } else {
            // keep the current question when the snapshot has no children
            dataSnapshot.children.firstOrNull()?.let {
                question = it.getValue(QuizQuestion::class.java)
            }
        }
    }

    companion object {
        private const val QUESTION_NUMBER_KEY = "questionNumber"
        private const val QUESTION_COUNT_KEY = "questionCount"

        /**
         * Both values go into the arguments bundle so that onCreate can read them back, including
         * when the fragment is recreated.
         */
        fun newInstance(questionNumber: Int, questionCount: Int): CareerQuizQuestionScreen {
            val screen = CareerQuizQuestionScreen()

            val bundle = Bundle()

            bundle.run {
                putInt(QUESTION_NUMBER_KEY, questionNumber)
                putInt(QUESTION_COUNT_KEY, questionCount)
            }

            screen.arguments = bundle

            return screen
        }
    }

}

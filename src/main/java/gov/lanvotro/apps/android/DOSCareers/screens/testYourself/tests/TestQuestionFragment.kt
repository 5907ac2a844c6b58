/*
 * Shows one test question as a page of the question pager and records the user's single answer to
 * it. newInstance packs the position, total and question into arguments, and onCreate unpacks
 * them. onViewCreated prepares the answer list, then populateUI attaches a QuestionAnswersAdapter
 * that reports taps back through onAnswerSelected. A chosen answer is stored on the question, sent
 * to analytics and saved through AppManager.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync

class TestQuestionFragment: Fragment(),
    TestYourselfQuestionAdapterListener
{

    companion object {

        private val QUESTION_NUMBER_KEY = "questionNumber"
        private val QUESTION_COUNT_KEY = "questionCount"
        private val QUESTION_KEY = "question"

        /**
         * Everything goes into the arguments Bundle, so the system can rebuild the fragment with
         * the same question; the question goes in through putSerializable.
         */
        fun newInstance(questionNumber: Int, questionCount: Int, question: InMemoryTestQuestion): TestQuestionFragment {
            val fragment = TestQuestionFragment()
            val bundle = Bundle()
            bundle.putInt(QUESTION_NUMBER_KEY, questionNumber)
            bundle.putInt(QUESTION_COUNT_KEY, questionCount)
            bundle.putSerializable(QUESTION_KEY, question)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var m_QuestionNumber = 0
    private var m_QuestionCount = 1
    private var m_Question: InMemoryTestQuestion? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so the field defaults below apply only when there
        // are no arguments at all.
        m_QuestionNumber = arguments?.getInt(QUESTION_NUMBER_KEY) ?: m_QuestionNumber
        m_QuestionCount = arguments?.getInt(QUESTION_COUNT_KEY) ?: m_QuestionCount
        // With no question, only the position line is shown, and populateUI and onAnswerSelected
        // both do nothing.
        m_Question = arguments?.getSerializable(QUESTION_KEY) as InMemoryTestQuestion?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.test_yourself_question_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Shows the one-based position, for example "Question 3 of 10" for the third of ten pages.
        requireView().findViewById<TextView>(R.id.testYourselfTestQuestion_positionInList_text).text = "Question $m_QuestionNumber of $m_QuestionCount"

        requireView().findViewById<RecyclerView>(R.id.testYourselfTestQuestion_recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.testYourselfTestQuestion_recyclerView).addItemDecoration(
            DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        )

        populateUI()

    }

    private fun populateUI() {
        m_Question?.let {q ->

            requireView().findViewById<RecyclerView>(R.id.testYourselfTestQuestion_recyclerView).adapter = QuestionAnswersAdapter(
                q.answers,
                q.correctAnswer,
                q.selectedAnswer,
                this)

            requireView().findViewById<TextView>(R.id.testYourselfTestQuestion_question_text).text = q.question

        }
    }

    override fun onAnswerSelected(selectedAnswer: Int) {
        m_Question?.let {q ->
            // An answer can only be given once
            if (q.selectedAnswer != null) {
                return
            }

            // The answer is set before anything is saved, so a second tap that arrives while the
            // save is pending still hits the guard above.
            q.selectedAnswer = selectedAnswer

            // The hash combines the question text, the category key and the set, and it is saved
            // with the record.
            val hash = TestYourselfQuestion.toHash(q.question, q.category.keyName, q.set)
            // order is text here: "4" is saved as 4, but a non-numeric value such as "4b" is saved
            // as 0.
            val testQuestion = TestYourselfQuestion(
                q.id,
                q.category.keyName,
                q.set,
                q.order.toIntOrNull() ?: 0,
                selectedAnswer,
                hash
            )

            // With no parent activity nothing is reported or saved, yet the answer stays set, so
            // the question cannot be answered again.
            parentActivity?.let { parent ->
                AppManager.getInstance(parent).viewClicked(AnalyticsManager.Action.TEST_YOURSELF_ANSWER_SELECTED, "${testQuestion.category}-${testQuestion.set} = ${selectedAnswer}")
                // Only the log line and the save are handed to doAsync, while the analytics call
                // above runs directly.
                doAsync {
                    ErrorManager.logToConsole("EE", "Saving question id=${q.id}, title=${q.question} with hash $hash")
                    AppManager.getInstance(parent).saveTestQuestion(testQuestion)
                }
            }
        }
    }
}

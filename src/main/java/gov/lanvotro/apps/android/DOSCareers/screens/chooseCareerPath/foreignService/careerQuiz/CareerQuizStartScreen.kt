/*
 * Runs the career quiz. A start screen fetches the quiz questions, keeps a running score for each
 * career track and swaps question and result screens into a child container. onCreate requests the
 * question data. onGotData parses and orders the questions, then loadQuizProgress restores saved
 * progress in the background and populateUI updates the start screen. Start and Continue call
 * goToNextQuestion, which pushes a question screen or, once past the last question, the results.
 * Child screens of type CareerQuizChildFragment get their question in onAttachFragment and report
 * answers back through tabulateAnswer, which updates the scores and saves them. m_CurrentQuestion
 * is shared by all of these steps, so it must hold the new number before a child screen is
 * committed.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.QuizQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_QUIZ_TRACKS
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage
import gov.lanvotro.apps.android.DOSCareers.tools.visible
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class CareerQuizStartScreen : DOSCareersFragment(), DataManagerListener, CareerQuizListener {

    companion object {

        fun newInstance(): CareerQuizStartScreen {
            return CareerQuizStartScreen()
        }

        /**
         * Answers score in reverse of their index: points = 5 - selectedAnswer, so answer 0 gives
         * 5 points and answer 4 gives 1.
         */
        var MAX_QUESTION_POINT_VALUE = 5
            private set
    }

    /**
     * The 1-based number of the question on screen. 0 means the start screen, and m_QuestionCount
     * + 1 means the results screen.
     */
    private var m_CurrentQuestion = 0
    private var m_QuestionCount = 0
    private var m_ShouldResetProgress = false
    private val BACKSTACK_NAME = "question"
    private val ANIMATION_DURATION = 250L

    /**
     * loadQuizProgress replaces this whole object on a background handler, so other code should
     * read it through getQuizProgress each time rather than keeping a reference.
     */
    internal var m_CareerQuizProgress = CareerQuizProgress()

    private val DEFAULT_TITLE = "Career Quiz"
    private var m_Questions: List<QuizQuestion> = emptyList()
    // Points given by each answered question, by question number.
    private val m_AnswerScores = mutableMapOf<Int, Int>()

    fun getQuizProgress(): CareerQuizProgress {
        return m_CareerQuizProgress
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment keeps its fields, such as the questions and scores, across
        // configuration changes.
        retainInstance = true

        // This fragment is passed as the listener, so the questions arrive in onGotData.
        activity?.applicationContext?.let {
            AppManager.getInstance(it).getData(
                RequestType(
                    RequestSource.CAREER_QUIZ, null
                ), this
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.career_quiz_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<Button>(R.id.startButton).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.QUIZ_STARTED)
            // Before the questions are in, starting would go straight to an empty result.
            if (m_QuestionCount > 0) goToNextQuestion()
        }

        requireView().findViewById<Button>(R.id.resetButton).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.QUIZ_RESET)
            resetQuiz()
            populateUI()
        }

        // The view must hold focus or the key listener below never receives the back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                // An empty child back stack means the start screen is already showing.
                if (childFragmentManager.backStackEntryCount == 0) {
                    // bubble up event
                    activity?.onBackPressed()
                } else {
                    // reload data and pop back to the start screen
                    loadQuizProgress()
                    goToStart()
                }

                true
            } else {
                false
            }
        }
    }

    override fun onGotData(dataSnapshot: DataSnapshot?) {
        if (dataSnapshot == null) {
            showFirebaseErrorMessage()
            return
        }
        // Entries that fail to deserialize are dropped one by one, so a bad entry does not abort
        // the whole load.
        val questions = dataSnapshot.children.toList().mapNotNull { snapshot ->
            try {
                snapshot.getValue(QuizQuestion::class.java)
            } catch (e: Exception) {
                null
            }
        }

        // A non-numeric order counts as 0, and sortedBy keeps ties in snapshot order. For example,
        // orders "2", "x", "1" end up as "x", "1", "2".
        m_Questions = questions.filter { it.isValid }.sortedBy { it.order.toIntOrNull() ?: 0 }
        m_QuestionCount = m_Questions.size

        loadQuizProgress()
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)

        if (childFragment is CareerQuizChildFragment) {
            childFragment.listener = this
            // Converts the 1-based question number to a list index, so question 3 gets
            // m_Questions[2]. On the results screen the index is past the end, so the question is
            // null.
            childFragment.question = m_Questions.getOrNull(m_CurrentQuestion - 1)
        }
    }

    override fun onRestartQuiz() {
        resetQuiz()
        goToStart()
        populateUI()
    }

    override fun onGoToNextQuestion() {
        goToNextQuestion()
    }

    override fun onGoToPreviousQuestion() {
        goToPreviousQuestion()
    }

    override fun tabulateAnswer(quizQuestion: QuizQuestion, selectedAnswer: Int) {
        // Answering 1 gives 5 - 1 = 4 points.
        val points = MAX_QUESTION_POINT_VALUE - selectedAnswer
        // A question answered again adds only the difference to the points of its earlier answer.
        val answerScore = points - (m_AnswerScores.put(m_CurrentQuestion, points) ?: 0)

        // A question listed under several tracks adds its score to each of them. Unknown track
        // names are ignored, and a null track list adds nothing.
        quizQuestion.track?.forEach {
            when (it) {
                CAREER_QUIZ_TRACKS.POLITICAL.displayName -> {
                    m_CareerQuizProgress.politicalScore += answerScore
                }
                CAREER_QUIZ_TRACKS.ECONOMIC.displayName -> {
                    m_CareerQuizProgress.economicScore += answerScore
                }
                CAREER_QUIZ_TRACKS.CONSULAR.displayName -> {
                    m_CareerQuizProgress.consularScore += answerScore
                }
                CAREER_QUIZ_TRACKS.MANAGEMENT.displayName -> {
                    m_CareerQuizProgress.managementScore += answerScore
                }
                CAREER_QUIZ_TRACKS.PUBLIC_DIPLOMACY.displayName -> {
                    m_CareerQuizProgress.publicDiplomacyScore += answerScore
                }
            }
        }

        // Stores the furthest question answered, so a resumed quiz continues from the next one.
        m_CareerQuizProgress.currentQuestion = maxOf(m_CareerQuizProgress.currentQuestion, m_CurrentQuestion)

        // Saves after every answer, so leaving mid-quiz keeps the scores and the position.
        saveQuizProgress()
    }

    /**
     * Clears only the in-memory state and the stored state. Callers must pop the child screens and
     * refresh the labels themselves.
     */
    private fun resetQuiz() {
        m_CurrentQuestion = 0
        m_AnswerScores.clear()
        m_CareerQuizProgress.reset()
        saveQuizProgress()
    }

    /**
     * Saves in the background with no callback. Nothing is saved when parentActivity is null.
     */
    private fun saveQuizProgress() {
        parentActivity?.let { activity ->
            doAsync(
                handler = {
                    AppManager.getInstance(activity).saveCareerQuizProgress(m_CareerQuizProgress)
                },
                callback = null
            )
        }
    }

    /**
     * When no stored progress exists, the current object is kept. The callback then runs
     * populateUI, which resets m_CurrentQuestion from the loaded progress.
     */
    private fun loadQuizProgress() {
        parentActivity?.let { activity ->
            doAsync(
                handler = {
                    m_CareerQuizProgress =
                        AppManager.getInstance(activity).getCareerQuizProgress() ?: m_CareerQuizProgress
                },
                callback = {
                    populateUI()
                }
            )
        }
    }

    private fun goToStart() {
        // Fades the start layout back in, reversing the fade-out in goToNextQuestion.
        requireView().findViewById<LinearLayout>(R.id.startLayout).animate().alpha(1f).setDuration(ANIMATION_DURATION).start()

        // pop all fragments off the stack
        while (childFragmentManager.backStackEntryCount > 0) {
            // Remove everything from the question screen.
            childFragmentManager.popBackStackImmediate(BACKSTACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * At 0 the start screen is already showing, so there is nothing to go back to.
     */
    private fun goToPreviousQuestion() {
        if (m_CurrentQuestion == 0) {
            return
        }
        // Going back from question 1 returns to the start screen rather than pushing a screen
        // numbered 0.
        if (m_CurrentQuestion == 1) {
            loadQuizProgress()
            goToStart()
            m_CurrentQuestion = 0
            return
        }

        // Decremented before the screen is created, because onAttachFragment reads the number to
        // pick the question. The earlier screen is pushed as a new back-stack entry rather than
        // popped.
        m_CurrentQuestion--

        val fragment = CareerQuizQuestionScreen.newInstance(m_CurrentQuestion, m_QuestionCount)
        fragment.enterTransition = Fade(Fade.IN)
        fragment.exitTransition = Fade(Fade.OUT)
        childFragmentManager.beginTransaction().replace(requireView().findViewById<FrameLayout>(R.id.fragmentContainer).id, fragment)
            .addToBackStack(BACKSTACK_NAME).commit()
    }

    private fun goToResults() {
        // The results screen gets the live progress object and the full question list.
        val fragment = CareerQuizResultScreen.newInstance(m_CareerQuizProgress, m_Questions)
        fragment.enterTransition = Fade(Fade.IN)
        fragment.exitTransition = Fade(Fade.OUT)
        childFragmentManager.beginTransaction().replace(requireView().findViewById<FrameLayout>(R.id.fragmentContainer).id, fragment)
            .addToBackStack(BACKSTACK_NAME).commit()
    }

    private fun goToNextQuestion() {
        // Start by animating Start screen linear layout view out with alpha
        requireView().findViewById<LinearLayout>(R.id.startLayout).animate().alpha(0f).setDuration(ANIMATION_DURATION).start()

        // With 5 questions, moving on from question 5 makes this 6, which is above 5, so the
        // results are shown.
        m_CurrentQuestion++
        if (m_CurrentQuestion > m_QuestionCount) {
            // No more questions. Show results.
            goToResults()
        } else {
            val fragment = CareerQuizQuestionScreen.newInstance(m_CurrentQuestion, m_QuestionCount)
            fragment.enterTransition = Fade(Fade.IN)
            fragment.exitTransition = Fade(Fade.OUT)
            childFragmentManager.beginTransaction().replace(requireView().findViewById<FrameLayout>(R.id.fragmentContainer).id, fragment)
                .addToBackStack(BACKSTACK_NAME).commit()
        }
    }

    private fun populateUI() {
        // Takes the furthest question answered, and the next start press adds one. For example,
        // stored progress of 3 with 10 questions shows "3/10", and Continue opens question 4.
        m_CurrentQuestion = m_CareerQuizProgress.currentQuestion
        requireView().findViewById<TextView>(R.id.progressTextView).text = "$m_CurrentQuestion/$m_QuestionCount"

        // Any saved progress offers Reset and changes the start button to continue the quiz.
        if (m_CurrentQuestion > 0) {
            requireView().findViewById<Button>(R.id.resetButton).visible()
            requireView().findViewById<Button>(R.id.startButton).text = "Continue Quiz"
        } else {
            requireView().findViewById<Button>(R.id.resetButton).gone()
            requireView().findViewById<Button>(R.id.startButton).text = "Start Quiz"
        }
    }
}

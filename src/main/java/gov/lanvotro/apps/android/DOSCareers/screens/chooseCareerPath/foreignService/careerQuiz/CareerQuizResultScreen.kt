package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.careerQuiz

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.models.QuizQuestion
import gov.lanvotro.apps.android.DOSCareers.models.QuizResult
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_QUIZ_TRACKS
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.QuizResultView

/**
 * This screen shows the result of the CareerQuiz.  It uses the score in the CareerQuizProgress object to
 * normalize the result to a max width of MAX_SCORE.
 */
class CareerQuizResultScreen : CareerQuizChildFragment()
{
    private val MAX_SCORE = 100.0
    private val RESULT_COLOR = Color.parseColor("#ff8fc0e0")

    private var m_QuizProgress: CareerQuizProgress? = null

    // Save the m_Questions used in the quiz.  We need it to calculate the max score for each track
    private var m_Questions: List<QuizQuestion> = listOf()

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast to a nullable type leaves m_QuizProgress null when the key is absent.
        m_QuizProgress = arguments?.getSerializable(RESULTS_KEY) as CareerQuizProgress?
        m_Questions = arguments?.getSerializable(QUESTIONS_KEY) as List<QuizQuestion>? ?: listOf()
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.career_quiz_result_view, container, false)
    }

    override fun onViewCreated (view: View, savedInstanceState: Bundle?)
    {
        // This list is empty when no progress was passed, and first() below then throws
        // NoSuchElementException, so the arguments must carry RESULTS_KEY.
        val trackResults: MutableList<QuizResult> = mutableListOf()

        // take the score from the quiz and put them in a list for sorting
        m_QuizProgress?.let {
            trackResults.add(QuizResult(it.managementScore.toDouble(), MAX_SCORE, CAREER_QUIZ_TRACKS.MANAGEMENT.displayName))
            trackResults.add(QuizResult(it.consularScore.toDouble(), MAX_SCORE, CAREER_QUIZ_TRACKS.CONSULAR.displayName))
            trackResults.add(QuizResult(it.economicScore.toDouble(), MAX_SCORE, CAREER_QUIZ_TRACKS.ECONOMIC.displayName))
            trackResults.add(QuizResult(it.politicalScore.toDouble(), MAX_SCORE, CAREER_QUIZ_TRACKS.POLITICAL.displayName))
            trackResults.add(QuizResult(it.publicDiplomacyScore.toDouble(), MAX_SCORE, CAREER_QUIZ_TRACKS.PUBLIC_DIPLOMACY.displayName))

            // The view exists at this point, so updateScore can call requireView().
            updateScore(it)
        }

        // find the highest scoring track
        val maxResult = trackResults.asSequence()
                .sortedByDescending { quizResult ->
                    quizResult.achieved
                }
                .first()

        // check for a tie
        val countOfMaxResults = trackResults.count {
            quizResult ->
            quizResult.achieved == maxResult.achieved
        }

        // The filter keeps insertion order, so tied tracks are listed in the order they were added
        // above, e.g. "Management, Economic".
        if (countOfMaxResults > 1) {
            // we have a tie.  Compile a list and display them
            val tracks = trackResults.asSequence()
                    .filter { quizResult ->
                        quizResult.achieved == maxResult.achieved
                    }.map { quizResult ->
                        quizResult.track
                    }.toList()

            requireView().findViewById<TextView>(R.id.careerMatchResultTextView).text = tracks.joinToString(", ")
        }
        else {
            // no tie, just show the max score
            requireView().findViewById<TextView>(R.id.careerMatchResultTextView).text = maxResult.track
        }

        requireView().findViewById<Button>(R.id.resetQuizButton).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.QUIZ_RESET)
            listener?.onRestartQuiz()
        }
    }

    /**
     * This method scales the scores from the quiz to a maximum scale.
     */
    private fun updateScore (progress: CareerQuizProgress)
    {
        // Take the score and find it on the scale of MAX_SCORE
        val managementValue = (progress.managementScore / calcMaxScoreForTrack(CAREER_QUIZ_TRACKS.MANAGEMENT) * MAX_SCORE).toInt()
        // Each value is score / track maximum * MAX_SCORE, truncated by toInt(). For example, 4
        // matching questions worth 5 points each give a maximum of 20, and a score of 13 gives 13
        // / 20 * 100 = 65. A score of 2 / 3 of the maximum gives 66.67, which shows as 66. When no
        // question matches a track, the divisor is 0.0: a positive score becomes Infinity, which
        // toInt() turns into Int.MAX_VALUE, and a zero score becomes NaN, which toInt() turns into
        // 0.
        val consularValue = (progress.consularScore / calcMaxScoreForTrack(CAREER_QUIZ_TRACKS.CONSULAR) * MAX_SCORE).toInt()
        val economicValue = (progress.economicScore / calcMaxScoreForTrack(CAREER_QUIZ_TRACKS.ECONOMIC) * MAX_SCORE).toInt()
        val politicalValue = (progress.politicalScore / calcMaxScoreForTrack(CAREER_QUIZ_TRACKS.POLITICAL) * MAX_SCORE).toInt()
        val publicDiplomacyValue = (progress.publicDiplomacyScore / calcMaxScoreForTrack(CAREER_QUIZ_TRACKS.PUBLIC_DIPLOMACY) * MAX_SCORE).toInt()

        // Display the score graphically
        requireView().findViewById<QuizResultView>(R.id.careerQuizResult_Management_quizView).setWidth(managementValue, RESULT_COLOR)
        requireView().findViewById<QuizResultView>(R.id.careerQuizResult_Consular_quizView).setWidth(consularValue, RESULT_COLOR)
        requireView().findViewById<QuizResultView>(R.id.careerQuizResult_economic_quizView).setWidth(economicValue, RESULT_COLOR)
        requireView().findViewById<QuizResultView>(R.id.careerQuizResult_political_quizView).setWidth(politicalValue, RESULT_COLOR)
        requireView().findViewById<QuizResultView>(R.id.careerQuizResult_diplomacy_quizView).setWidth(publicDiplomacyValue, RESULT_COLOR)

        // Display the numeric score
        requireView().findViewById<TextView>(R.id.careerQuizResult_managementScore_text).text = managementValue.toString()
        requireView().findViewById<TextView>(R.id.careerQuizResult_consularScore_text).text = consularValue.toString()
        requireView().findViewById<TextView>(R.id.careerQuizResult_economicScore_text).text = economicValue.toString()
        requireView().findViewById<TextView>(R.id.careerQuizResult_politicalScore_text).text = politicalValue.toString()
        requireView().findViewById<TextView>(R.id.careerQuizResult_diplomacyScore_text).text = publicDiplomacyValue.toString()
    }

    /**
     * This method calculates the maximum number of points possible for a track based on the m_Questions
     */
    private fun calcMaxScoreForTrack (track: CAREER_QUIZ_TRACKS) = m_Questions.fold(0.0) { acc, question ->
        if (question.track != null && question.track.contains(track.displayName)) {
            // Every matching question adds the full per-question maximum. A question whose track
            // contains several track names counts toward each of them.
            acc + CareerQuizStartScreen.MAX_QUESTION_POINT_VALUE.toDouble()
        }
        else {
            acc
        }
    }

    companion object {

        private const val RESULTS_KEY = "results"
        private const val QUESTIONS_KEY = "questions"

        fun newInstance (quizProgress: CareerQuizProgress, questions: List<QuizQuestion>) = CareerQuizResultScreen().apply {
            // The questions go into the arguments with the progress, so a recreated screen still
            // has the track maxima.
            val args = Bundle().apply {
                putSerializable(RESULTS_KEY, quizProgress)
                putSerializable(QUESTIONS_KEY, ArrayList(questions))
            }

            arguments = args
        }
    }
}

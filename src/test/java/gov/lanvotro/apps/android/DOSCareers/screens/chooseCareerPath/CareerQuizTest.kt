package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.app.AlertDialog
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerQuizProgress
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_QUIZ_CHOICES
import gov.lanvotro.apps.android.DOSCareers.views.QuizResultView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLegacyCanvas

@RunWith(RobolectricTestRunner::class)
class CareerQuizTest : CareerPathTestBase() {

    private fun saved() = inBackground { appManager.getCareerQuizProgress() }

    /** Opens the quiz once the start-up reset of the saved progress has run, and waits for the questions. */
    private fun openQuiz(progress: String = "0/6", before: () -> Unit = {}) {
        open("Foreign Service")
        waitFor { saved() != null }
        before()
        click(R.id.chooseTrack_quiz_layout)
        waitFor { text(R.id.progressTextView) == progress }
    }

    private fun answer(vararg choices: Int) = choices.forEach { choice ->
        val number = text(R.id.questionNumberTextView, screen.page).substringAfter("Question ").substringBefore(" ").toInt()
        screen.page.v<RecyclerView>(R.id.careerQuizQuestion_recyclerView).getChildAt(choice).performClick()
        idle()
        waitFor { saved()?.currentQuestion == number }
    }

    private fun scores() = listOf(R.id.careerQuizResult_managementScore_text, R.id.careerQuizResult_consularScore_text,
        R.id.careerQuizResult_economicScore_text, R.id.careerQuizResult_politicalScore_text,
        R.id.careerQuizResult_diplomacyScore_text).map { text(it, screen.page) }

    @Test
    fun takeTheQuiz() {
        openQuiz()
        assertEquals("Start Quiz", text(R.id.startButton))
        click(R.id.startButton)
        assertEquals("Question 1 of 6", text(R.id.questionNumberTextView, screen.page))
        assertEquals("Helping citizens who are in trouble in another country", text(R.id.questionTextTextView, screen.page))
        assertEquals(CAREER_QUIZ_CHOICES, rowTexts(screen.page))
        answer(0)
        assertEquals(5, saved()!!.consularScore)
        // Neutral 3, Interested 4, Very Uninterested 1, Uninterested 2, Very Interested 5 (Political and Economic)
        answer(2, 1, 4, 3, 0)
        assertEquals("Economic", text(R.id.careerMatchResultTextView, screen.page))
        assertEquals(listOf("20", "100", "90", "80", "40"), scores())
        val bar = screen.page.v<QuizResultView>(R.id.careerQuizResult_economic_quizView)
        val canvas = Canvas()
        bar.draw(canvas)
        val drawn = Shadow.extract<ShadowLegacyCanvas>(canvas).lastDrawnRect
        assertEquals(bar.width * 0.9f, drawn.right, 0.01f)
        assertEquals(Color.parseColor("#ff8fc0e0"), drawn.paint.color)
    }

    @Test
    fun resumeAndReset() {
        openQuiz()
        click(R.id.startButton)
        answer(0, 0)
        activity.onBackPressed(); idle()
        click(R.id.chooseTrack_quiz_layout)
        waitFor { text(R.id.progressTextView) == "2/6" }
        assertEquals("Continue Quiz", text(R.id.startButton))
        click(R.id.startButton)
        assertEquals("Question 3 of 6", text(R.id.questionNumberTextView, screen.page))
        back()
        waitFor { text(R.id.progressTextView) == "2/6" }
        click(R.id.resetButton)
        assertEquals("0/6", text(R.id.progressTextView))
        assertEquals("Start Quiz", text(R.id.startButton))
        assertEquals(View.GONE, screen.v<View>(R.id.resetButton).visibility)
        waitFor { saved()!!.run { currentQuestion == 0 && consularScore == 0 && politicalScore == 0 } }
        click(R.id.startButton)
        assertEquals("Question 1 of 6", text(R.id.questionNumberTextView, screen.page))
    }

    @Test
    fun savedFullQuizContinuesToResultWithTiedTracks() {
        openQuiz("6/6") {
            inBackground { appManager.saveCareerQuizProgress(CareerQuizProgress().apply { currentQuestion = 6; economicScore = 7; politicalScore = 7; consularScore = 4 }) }
        }
        click(R.id.startButton)
        assertEquals("Economic, Political", text(R.id.careerMatchResultTextView, screen.page))
        // Economic 7 of 10, Political 7 of 10, Consular 4 of 5
        assertEquals(listOf("0", "80", "70", "70", "0"), scores())
    }

    @Test
    fun failedQuestionReadShowsError() {
        open("Foreign Service")
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json")
        try {
            click(R.id.chooseTrack_quiz_layout)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals("Unable to retrieve data.", Shadow.extract<ShadowAlertDialog>(dialog).message)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
            assertFalse(dialog.isShowing)
        } finally {
            System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
        }
    }
}

/*
 * Loads the test-yourself question tree once when the view model is created and flattens it into
 * an in-memory question list. It then starts observing the stored test answers and flips the load
 * flag to true. Screens wait for that flag, then call the three getters. Each getter returns null
 * until the answers LiveData is assigned; after that it rebuilds its result from the question list
 * every time the answers change. Questions and answers are matched on category key name, set key
 * and question id.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion
import gov.lanvotro.apps.android.DOSCareers.models.TestQuestionAnswer
import gov.lanvotro.apps.android.DOSCareers.models.TestSet
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType

class TestYourselfViewModel (application: Application) : AndroidViewModel(application) {

    private val m_AppContext: Context
        get() = getApplication<Application>()

    /**
     * Empty until parseCategories runs, so getters that see initialized answers always iterate the
     * full parsed list.
     */
    private var m_Questions: List<InMemoryTestQuestion> = emptyList()

    // the user's test answers, assigned once the question data has been loaded
    private lateinit var m_Answers: LiveData<List<TestYourselfQuestion>>

    private var m_InitialLoadComplete = MutableLiveData<Boolean>()
    /**
     * Hands out the MutableLiveData itself rather than a read-only LiveData, so observers can also
     * write to it.
     */
    fun getIsInitialLoadComplete(): MutableLiveData<Boolean> = m_InitialLoadComplete

    init {
        // LiveData.setValue must run on the main thread, so the value assignments in this callback
        // rely on onGotData being delivered there.
        AppManager.getInstance(m_AppContext).getData(RequestType(RequestSource.TEST_YOURSELF, null), object : DataManagerListener{
            override fun onGotData(dataSnapshot: DataSnapshot?) {
                // go no further; false tells the screens that the read failed
                if (dataSnapshot?.value == null) {
                    m_InitialLoadComplete.value = false
                    return
                }

                // Questions are parsed before m_Answers is assigned and before the flag turns
                // true. Any getter that passes its isInitialized check therefore already has the
                // questions it needs.
                parseCategories(dataSnapshot)
                // observe our test answer data for changes
                m_Answers = AppManager.getInstance(m_AppContext).getAllTestResults()

                // post our initial load as complete
                m_InitialLoadComplete.value = true
            }
        })
    }

    fun getProgressForAllCategories(): LiveData<Map<TestCategory, CategoryProgress>>? {
        // nothing to report until the initial load has finished
        if (!this::m_Answers.isInitialized) {
            return null
        }

        // switchMap returns a fresh LiveData per answers list, already holding the finished map.
        // getOrPut runs before the answer lookup, so a category with no answered questions still
        // appears as 0/0. For example, three questions with two answered and one correct give
        // answered 2, correct 1.
        return Transformations.switchMap(m_Answers) { answers ->
            val uiData = MutableLiveData<Map<TestCategory, CategoryProgress>>()
            val progressData = mutableMapOf<TestCategory, CategoryProgress>()

            for (question in m_Questions) {
                val progress = progressData.getOrPut(question.category, { CategoryProgress(0, 0) })

                // check if user answered the question
                val questionAnswer = answers?.find {
                    it.category == question.category.keyName && it.set == question.set && it.id == question.id
                } ?: continue

                progress.answered++
                if (questionAnswer.questionResponse == question.correctAnswer) {
                    progress.correct++
                }

                progressData[question.category] = progress
            }

            // done building our progress map, post it to the UI
            uiData.value = progressData
            uiData
        }
    }

    fun getProgressForCategory (testCategory: TestCategory): LiveData<Map<TestSet, SetProgress>>? {
        if (!this::m_Answers.isInitialized) {
            return null
        }

        return Transformations.switchMap(m_Answers) { answers ->
            val uiData = MutableLiveData<Map<TestSet, SetProgress>>()
            val progressData = mutableMapOf<TestSet, SetProgress>()

            for (question in m_Questions.filter {
                it.category == testCategory
            }) {
                // The display label is "Set " plus the final character of the set key, so a key
                // ending in 3 is labelled "Set 3".
                val key = TestSet(question.set, "Set ${question.set.last()}")
                val progress = progressData.getOrPut(key, { SetProgress(0, 0, 0) })

                // The total is counted before the answer lookup's continue, so unanswered
                // questions still count toward the set's total.
                progress.total++

                val questionAnswer = answers?.find {
                    it.category == question.category.keyName && it.set == question.set && it.id == question.id
                } ?: continue

                progress.answered++
                if (questionAnswer.questionResponse == question.correctAnswer) {
                    progress.correct++
                }

                progressData[key] = progress
            }

            uiData.value = progressData
            uiData
        }
    }

    fun getSetQuestions(testCategory: TestCategory, testSet: TestSet): LiveData<List<InMemoryTestQuestion>>? {
        if (!this::m_Answers.isInitialized) {
            return null
        }

        // Only questions whose category and set key both match are returned, each paired with the
        // user's stored response if one exists.
        return Transformations.switchMap(m_Answers) { answers ->
            val uiData = MutableLiveData<List<InMemoryTestQuestion>>()
            val copies = mutableListOf<InMemoryTestQuestion>()

            for ( question in m_Questions.filter {
                it.category == testCategory && it.set == testSet.key
            }) {
                // Works on a copy so that setting selectedAnswer never alters the shared entries
                // in m_Questions. An unanswered question gets a null selectedAnswer.
                val copy = question.copy()
                val questionAnswer = answers?.find {
                    it.category == question.category.keyName && it.set == question.set && it.id == question.id
                }
                copy.selectedAnswer = questionAnswer?.questionResponse

                copies.add(copy)
            }

            uiData.value = copies
            uiData
        }
    }

    private fun parseCategories(dataSnapshot: DataSnapshot) {
        val allQuestions = mutableListOf<InMemoryTestQuestion>()
        // The snapshot is read as categories, then sets, then questions. Any level whose key is
        // null is skipped, along with everything beneath it.
        dataSnapshot.children.forEach categories@{ category ->
            category.key?.let { categoryKeyName ->
                category.children.forEach sets@{ set ->
                    set.key?.let { setKeyName ->
                        allQuestions.addAll(parseQuestions(categoryKeyName, setKeyName, set))
                    }
                }
            }
        }

        m_Questions = allQuestions
    }

    private fun parseQuestions(categoryKeyName: String, setKeyName: String, snapshot: DataSnapshot): List<InMemoryTestQuestion> {
        val allQuestions = mutableListOf<InMemoryTestQuestion>()
        // Each question's key becomes its id. Questions whose category key matches no TestCategory
        // keyName are dropped.
        snapshot.children.forEach questions@{ question ->
            question.key?.let { questionNumber ->
                TestCategory.values().find { it.keyName == categoryKeyName }?.let { category ->
                    val currentQuestion = InMemoryTestQuestion(
                        questionNumber,
                        question.child("order").value.toString(),
                        question.child("question").value.toString(),
                        question.child("correct").value.toString().toIntOrNull() ?: -1,
                        question.child("answer").children.map {
                            // Answer choice numbers come from the child keys; a null key becomes
                            // 0.
                            TestQuestionAnswer((it.key ?: 0).toString().toInt(), it.value.toString())
                        },
                        category,
                        setKeyName,
                        null
                    )

                    // Only questions passing isValid are kept, so the getters never see the rest.
                    if (currentQuestion.isValid) {
                        allQuestions.add(currentQuestion)
                    }
                }
            }
        }

        // Returns an empty list when the set has no usable questions.
        return allQuestions
    }
}

/*
 * Lists the questions of one test set, shows how many have an answer, and lets the user clear the
 * set's answers or open a single question. The category and set travel in the fragment arguments,
 * are written by newInstance and read back in onCreate before the view exists. The questions come
 * from a LiveData in the activity-scoped TestYourselfViewModel. Each emission refreshes the
 * answered count and replaces the adapter. The adapter's question list is what onQuestionSelected
 * passes on to the question screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion
import gov.lanvotro.apps.android.DOSCareers.models.TestSet
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.TestYourselfViewModel
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class TestsQuestionListScreen : DOSCareersFragment(), TestQuestionsAdapterListener {

  companion object {
    /**
     * These keys must be the same in newInstance and onCreate, or the arguments come back as null.
     */
    private val TEST_CATEGORY_KEY = "category"
    private val TEST_SET_KEY = "set"

    /**
     * Use this instead of the constructor so the category and set survive fragment recreation
     * through the arguments bundle.
     */
    fun newInstance(testCategory: TestCategory, testSet: TestSet): TestsQuestionListScreen {
      val args = Bundle().apply {
        putSerializable(TEST_CATEGORY_KEY, testCategory)
        putSerializable(TEST_SET_KEY, testSet)
      }

      return TestsQuestionListScreen().apply {
        arguments = args
      }
    }
  }

  internal var m_TestCategory: TestCategory? = null
  internal var m_TestSet: TestSet? = null
  private var m_Adapter: TestQuestionsAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The nullable cast yields null when an argument is absent. Later steps then skip observing
    // and resetting.
    m_TestCategory = arguments?.getSerializable(TEST_CATEGORY_KEY) as TestCategory?
    m_TestSet = arguments?.getSerializable(TEST_SET_KEY) as TestSet?
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.test_yourself_question_list_view, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<TextView>(R.id.testYourselfTestSet_title_text).run {
      // A null category or set is rendered by the template as the text "null".
      text = "${m_TestCategory?.displayName} ${m_TestSet?.displayName}"
    }

    requireView().findViewById<RecyclerView>(R.id.testYourselfTestSet_recyclerView).run {
      layoutManager = LinearLayoutManager(view.context)
    }

    requireView().findViewById<RecyclerView>(R.id.testYourselfTestSet_recyclerView).run {
      addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
    }

    activity?.let { activity ->
      val testSet = m_TestSet
      val category = m_TestCategory
      if (testSet != null && category != null) {
        val questionsLiveData = ViewModelProviders.of(activity).get(TestYourselfViewModel::class.java).getSetQuestions(category, testSet)
        questionsLiveData?.observe(this, Observer<List<InMemoryTestQuestion>?> { questions ->
          if (questions != null) {
            // A question counts as answered when it has a selected answer. For example, 4 answered
            // of 10 shows "4/10".
            val answered = questions.count { it.selectedAnswer != null }
            val total = questions.size
            requireView().findViewById<TextView>(R.id.testYourselfTestSet_answered_text).run {
              text = "$answered/$total"
            }

            // The adapter is stored so that onQuestionSelected reads the questions from the latest
            // emission.
            m_Adapter = TestQuestionsAdapter(questions, this).also {
              requireView().findViewById<RecyclerView>(R.id.testYourselfTestSet_recyclerView).adapter = it
            }
          }
        })
      }
    }

    // The deletion runs through doAsync off the click handler. It does nothing unless both
    // category and set were supplied.
    requireView().findViewById<Button>(R.id.testYourselfTestSet_reset_button).setOnClickListener {
      doAsync({
        val category = m_TestCategory
        if (category != null) {
          val set = m_TestSet
          if (set != null) {
            AppManager.getInstance(it.context)
              .deleteSetAnswers(category.keyName, set.key)
          }
        }
      })
    }
  }

  override fun onQuestionSelected(index: Int) {
    val testSet = m_TestSet
    if (testSet != null) {
      // Before the first emission there is no adapter, so an empty list is passed along with the
      // index.
      val questions = m_Adapter?.questions ?: emptyList()
      // The title text shown on this screen is reused as the section label. The questions are
      // copied into a new ArrayList for the next screen.
      parentActivity?.changeFragment(TestsQuestionScreen.newInstance(
        testSection = requireView().findViewById<TextView>(R.id.testYourselfTestSet_title_text).text.toString(),
        questions = ArrayList(questions),
        index = index
      ))
    }
  }
}

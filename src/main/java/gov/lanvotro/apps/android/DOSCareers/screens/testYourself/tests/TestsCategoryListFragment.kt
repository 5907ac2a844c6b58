/*
 * Shows the test categories in a list, each with the share of its answered questions that were
 * answered correctly, and opens a category's set list when one is tapped. The progress data comes
 * from a TestYourselfViewModel scoped to the host activity. The fragment first waits for that view
 * model to report whether its initial load finished. It then observes per-category progress and
 * rebuilds the list adapter each time that progress changes. A separate private helper turns a
 * database snapshot into sorted category sections with named sets.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.TestSection
import gov.lanvotro.apps.android.DOSCareers.models.TestSet
import gov.lanvotro.apps.android.DOSCareers.models.TestYourselfQuestion
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.CategoryProgress
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.TestYourselfViewModel
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage

class TestsCategoryListFragment : Fragment(), TestCategoriesAdapterListener {

  /**
   * Filled only by determineAvailableCategories, which clears it first so repeated calls do not
   * stack duplicate sections.
   */
  private val m_TestSections = mutableListOf<TestSection>()
  private var m_AnsweredQuestionsForCategory =
    mutableMapOf<TestCategory, MutableList<TestYourselfQuestion>>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.test_yourself_categories_view, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<RecyclerView>(R.id.testYourselfTests_recyclerView).run {
      layoutManager = LinearLayoutManager(view.context)
    }
    requireView().findViewById<RecyclerView>(R.id.testYourselfTests_recyclerView).run {
      addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
    }

    // The view model is fetched from the activity, so other fragments in the same activity share
    // this instance. If the fragment is detached and activity is null, nothing is observed.
    activity?.let { activity ->
      ViewModelProviders.of(activity).get<TestYourselfViewModel>(TestYourselfViewModel::class.java).run {
        // A null value matches neither branch, so the progress bar stays visible until true or
        // false arrives.
        getIsInitialLoadComplete().observe(this@TestsCategoryListFragment, Observer<Boolean> { isInitialLoadComplete ->
          if (isInitialLoadComplete == true) {
            // Progress is only observed after the shared view model reports that the initial load
            // is complete. False means the read failed.
            listenForChanges(this)
          } else if (isInitialLoadComplete == false) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).gone()
            showFirebaseErrorMessage()
          }
        })
      }
    }
  }

  override fun onCategorySelected(category: TestCategory) {
    parentActivity?.changeFragment(TestsSetListScreen.newInstance(category))
  }

  internal fun listenForChanges(viewModel: TestYourselfViewModel) {
    // If the view model returns no LiveData, no observer is attached and the progress bar is never
    // hidden.
    viewModel.getProgressForAllCategories()?.observe(this, Observer { tally ->
      requireView().findViewById<ProgressBar>(R.id.progressBar).gone()

      if (tally != null) {
        val ratios: MutableList<Pair<TestCategory, Double>> = mutableListOf()
        
        for ((testCategory: TestCategory, categoryTally: CategoryProgress) in tally) {
          // Categories with no answers get 0.0 instead of dividing by zero. For example, 3 correct
          // of 4 answered gives 0.75.
          val ratio: Double = if (categoryTally.answered == 0) 0.0 else
            categoryTally.correct.toDouble() / categoryTally.answered
          ratios.add(Pair(testCategory, ratio))
        }

        requireView().findViewById<RecyclerView>(R.id.testYourselfTests_recyclerView)?.run {
          // A new adapter replaces the old one on every emission, so the list always reflects the
          // latest tally.
          adapter = TestCategoriesAdapter(ratios, this@TestsCategoryListFragment)
        }
      }
    })
  }

  /**
   * Each child key of the snapshot is matched against TestCategory.keyName, and each grandchild
   * key becomes a TestSet in that category.
   */
  private fun determineAvailableCategories(dataSnapshot: DataSnapshot) {
    m_TestSections.clear()

    val categoryDataSnapshots = dataSnapshot.children
    for (categoryDataSnapshot in categoryDataSnapshots) {
      val categoryKeyName = categoryDataSnapshot.key

      if (categoryKeyName != null) {
        // A key that matches no TestCategory is skipped together with all of its sets.
        val category = TestCategory.values().find { category ->
          category.keyName == categoryKeyName
        }

        if (category != null) {
          val setSnapshots = categoryDataSnapshot.children
          val setDisplayNames = mutableListOf<TestSet>()
          for (setSnapshot in setSnapshots) {
            val key = setSnapshot.key
            if (key != null) {
              // The set number is the last character of the set key
              val displayName = "Set " + key.last()
              setDisplayNames.add(TestSet(key, displayName))
            }
          }

          m_TestSections.add(
            TestSection(category, setDisplayNames)
          )

        }
      }
    }

    if (m_TestSections.size > 1) {
      // Sections are ordered by the category's display name, regardless of the order of the
      // snapshot's children.
      m_TestSections.sortBy { it -> it.testCategory.displayName }
    }

    // Finding no recognised category is reported to the user in the same way as a failed read.
    if (m_TestSections.isEmpty()) {
      showFirebaseErrorMessage()
    }
  }
}

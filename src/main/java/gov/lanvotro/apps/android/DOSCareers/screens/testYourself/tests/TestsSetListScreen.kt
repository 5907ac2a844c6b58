/*
 * Lists the test sets of one category with an overall progress summary, and opens a set's question
 * list when one is tapped. newInstance puts the category into the fragment arguments, and onCreate
 * reads it back. onViewCreated gets the activity-scoped TestYourselfViewModel, observes the
 * category's per-set progress, and totals it into an answered count and a score. It rebuilds the
 * list adapter on each update. The adapter calls back into onSetSelected, which swaps in
 * TestsQuestionListScreen for that category and set.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.TestSet
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.SetProgress
import gov.lanvotro.apps.android.DOSCareers.screens.testYourself.TestYourselfViewModel
import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import java.text.DecimalFormat

class TestsSetListScreen : DOSCareersFragment(), TestSetsAdapterListener
{
	private var m_TestCategory: TestCategory? = null

	// The percent pattern multiplies by 100, and with both fraction-digit limits set to two in
	// init, 0.5 prints as "50.00%".
	val DECIMAL_FORMAT: DecimalFormat = DecimalFormat("##.##%")

	init
	{
		DECIMAL_FORMAT.setMinimumFractionDigits(2)
		DECIMAL_FORMAT.setMaximumFractionDigits(2)
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		m_TestCategory = arguments?.getSerializable(TEST_CATEGORY_KEY) as TestCategory?
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.test_yourself_set_list_view, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		m_TestCategory?.let {
			// A category without a display name leaves the whole screen unset: no title, no list
			// and no observer.
			val title = it.displayName ?: return
			requireView().findViewById<TextView>(R.id.testYourselfTestCategory_title_text).text = title

			requireView().findViewById<RecyclerView>(R.id.testYourselfTestCategory_recyclerView).layoutManager = LinearLayoutManager(view.context)
			requireView().findViewById<RecyclerView>(R.id.testYourselfTestCategory_recyclerView).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))

			// Scoped to the activity, so fragments of the same activity get the same view model
			// instance.
			val viewModel: TestYourselfViewModel? =
				activity?.let { activity ->
					ViewModelProviders.of(activity).get(TestYourselfViewModel::class.java)
				}

			viewModel?.let { model ->
				model.getProgressForCategory(it)?.observe(viewLifecycleOwner, Observer { progresses: Map<TestSet, SetProgress>? ->
					var numRightAnswers = 0
					var numQuestions = 0
					var numAnsweredQuestions = 0

					// A null map leaves every total at zero, which shows "0/0" and a 0.0 score.
					progresses?.forEach { (_, progress) ->
						numRightAnswers += progress.correct
						numQuestions += progress.total
						numAnsweredQuestions += progress.answered
					}

					// Score is measured against the answered questions only
					val averageScore: Double = if (numAnsweredQuestions == 0) 0.0 else numRightAnswers.toDouble() / numAnsweredQuestions

					// For two sets with 3 of 5 and 5 of 15 answered, this shows "8/20"; with 7
					// correct the score is 7/8 = 0.875, shown as "87.50%".
					requireView().findViewById<TextView>(R.id.testYourselfTestCategory_fractionAnswered_text).text = "$numAnsweredQuestions/$numQuestions"
					requireView().findViewById<TextView>(R.id.testYourselfTestCategory_scorePercent_text).text = DECIMAL_FORMAT.format(averageScore)

					// A new adapter is built on every emission, with each set mapped to its
					// answered and total counts, and this fragment is passed as the selection
					// listener.
					requireView().findViewById<RecyclerView>(R.id.testYourselfTestCategory_recyclerView).adapter = TestSetsAdapter(
						progresses?.map { TestSetsAdapter.ListItem(it.key, it.value.answered, it.value.total) }
							?: emptyList(), this)
				}) }
		}
	}


	// Nothing happens if the category is null or the fragment has no parent activity.
	override fun onSetSelected(testSet: TestSet) {
		m_TestCategory?.let {
			parentActivity?.changeFragment(TestsQuestionListScreen.newInstance(it, testSet))
		}
	}


	companion object {
		private const val TEST_CATEGORY_KEY = "category"
		private const val ANSWERS_KEY = "answers"


		fun newInstance(testCategory: TestCategory): TestsSetListScreen
		{
			val screen = TestsSetListScreen()
			val args = Bundle()

			args.putSerializable(TEST_CATEGORY_KEY, testCategory)
			screen.arguments = args
			return screen
		}
	}

}

/*
 * Shows one test section's questions as swipeable pages, starting from a chosen question.
 * newInstance packs the section title, the question list and the start index into the fragment
 * arguments. onCreate reads them back into fields, and onViewCreated uses those fields to set the
 * title, fill the pager and jump to the start page. Each page selection reports an analytics
 * screen name built from the section and the one-based question number.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.InMemoryTestQuestion
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class TestsQuestionScreen : DOSCareersFragment() {

	private var m_TestSection: String? = null
	/**
	 * Filled in onCreate; while it is null the pager gets an empty list.
	 */
	private var m_Questions: ArrayList<InMemoryTestQuestion>? = null
	private var m_Index = 0


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		m_TestSection = arguments?.getString(SECTION_KEY)
		m_Questions = arguments?.getSerializable(QUESTIONS_KEY) as ArrayList<InMemoryTestQuestion>
		// With no arguments the index keeps its default of 0, so the first question opens.
		m_Index = arguments?.getInt(INDEX_KEY) ?: m_Index
	}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.test_yourself_question_view_holder, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		requireView().findViewById<TextView>(R.id.testYourselfTestQuestion_title_text).text = m_TestSection

		// The tab strip is tied to the pager before the adapter is set, and TabLayout follows the
		// pager's later adapter change to build its indicators.
		requireView().findViewById<TabLayout>(R.id.page_indicator)
				.setupWithViewPager(requireView().findViewById(R.id.testYourselfTestQuestion_viewPager))

		requireView().findViewById<ViewPager>(R.id.testYourselfTestQuestion_viewPager).adapter =
				TestQuestionPagerAdapter(childFragmentManager, m_Questions?.toList() ?: emptyList())

		requireView().findViewById<ViewPager>(R.id.testYourselfTestQuestion_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

			override fun onPageScrollStateChanged(state: Int) {
			}

			override fun onPageSelected(position: Int) {
				// Position is zero-based, so page 0 of a section titled "Reading" is logged as
				// "Reading - Question 1".
				this@TestsQuestionScreen.parentActivity?.let { parentActivity ->
					AppManager.getInstance(parentActivity).setCurrentAnalyticsScreen(parentActivity, "$m_TestSection - Question ${position + 1}")
				}
			}
		})

		// This runs after the listener is added, so a jump to a different page goes through
		// onPageSelected and logs that page.
		requireView().findViewById<ViewPager>(R.id.testYourselfTestQuestion_viewPager).currentItem = m_Index
	}




	companion object
	{
		private const val SECTION_KEY = "section"
		private const val QUESTIONS_KEY = "questions"
		private const val INDEX_KEY = "index"



		fun newInstance(testSection: String, questions: ArrayList<InMemoryTestQuestion>, index: Int) : TestsQuestionScreen
		{
			val screen = TestsQuestionScreen()
			val args = Bundle()

			args.putSerializable(SECTION_KEY, testSection)
			args.putSerializable(QUESTIONS_KEY, questions)
			// The index is stored as a boxed Int, which onCreate reads back with getInt under the
			// same key.
			args.putSerializable(INDEX_KEY, index)

			screen.arguments = args
			return screen
		}
	}
}

/*
 * Shows the items of one infographic as swipeable pages, with a tab strip and a title bar labelled
 * from the given title. newInstance packs the infographic, starting page, title and process type
 * into the fragment's arguments. onCreate copies them into fields. onViewCreated then builds the
 * pager adapter from the infographic's items, links the tabs, and moves to the starting page. Each
 * later page selection reports an analytics screen name made from the infographic title and the
 * page number, counted from 1.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.viewProcessDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Infographic
import gov.lanvotro.apps.android.DOSCareers.models.InfographicListItem
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager

class ViewProcessDetailPagerView: Fragment() {

    /**
     * Set from the arguments bundle in onCreate, then read in onViewCreated and by the page
     * listener.
     */
    private var m_Infographic: Infographic? = null
    private var m_Index: Int = 0
    private var m_Title: String? = null
    /**
     * lateinit, so it must be assigned in onCreate before onViewCreated passes it to the adapter,
     * or access throws UninitializedPropertyAccessException.
     */
    private lateinit var m_ViewProcessType: ViewProcessType

    companion object {
        private const val TITLE_KEY = "title"
        private const val INFOGRAPHIC_KEY = "infographic"
        private const val INDEX_KEY = "index"
        private const val VIEW_PROCESS_TYPE_KEY = "processType"

        /**
         * Storing the values as arguments lets them be restored when the system recreates the
         * fragment. Infographic and ViewProcessType go through putSerializable, so both must
         * implement Serializable.
         */
        fun newInstance(infographic: Infographic, index: Int, title: String, viewProcessType: ViewProcessType): ViewProcessDetailPagerView {
            var fragment = ViewProcessDetailPagerView()

            val args = Bundle()
            args.putSerializable(INFOGRAPHIC_KEY, infographic)
            args.putInt(INDEX_KEY, index)
            args.putString(TITLE_KEY, title)
            args.putSerializable(VIEW_PROCESS_TYPE_KEY, viewProcessType)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so the fragment needs arguments that hold this key, as
        // newInstance provides.
        m_Infographic = arguments?.getSerializable(INFOGRAPHIC_KEY) as Infographic
        // getInt gives 0 for a missing key; the elvis only applies when arguments itself is null.
        m_Index = arguments?.getInt(INDEX_KEY) ?: m_Index
        m_Title = arguments?.getString(TITLE_KEY)
        m_ViewProcessType = arguments?.getSerializable(VIEW_PROCESS_TYPE_KEY) as ViewProcessType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_process_detail_pager_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.actionBar_title_textView).text = "View the Process - $m_Title"

        // A null infographic gives an empty pager rather than a crash.
        var pages: List<InfographicListItem> = m_Infographic?.infographicItems ?: emptyList()
        val adapter = ViewProcessDetailPagerAdapter(pages, m_ViewProcessType, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.career_path_detail_pager_viewPager).adapter = adapter
        // setupWithViewPager creates one tab per adapter page and follows the pager's selection.
        requireView().findViewById<TabLayout>(R.id.career_path_detail_pager_indicator).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.career_path_detail_pager_viewPager))

        // Resets to page 0 without animation before the listener is attached, so this move is
        // never reported.
        requireView().findViewById<ViewPager>(R.id.career_path_detail_pager_viewPager).setCurrentItem(0, false)
        adapter.notifyDataSetChanged()

        // Attached after the reset, so only later selections are reported, including the jump to
        // m_Index below.
        requireView().findViewById<ViewPager>(R.id.career_path_detail_pager_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                this@ViewProcessDetailPagerView.parentActivity?.let {
                    // For example, position 2 with title "Steps" reports "Steps #3".
                    AppManager.getInstance(view.context).setCurrentAnalyticsScreen(it, "${m_Infographic?.title} #${position + 1}")
                }
            }
        })

        // If m_Index differs from the current page, this fires onPageSelected, which reports the
        // starting page.
        requireView().findViewById<ViewPager>(R.id.career_path_detail_pager_viewPager).setCurrentItem(m_Index)

    }
}

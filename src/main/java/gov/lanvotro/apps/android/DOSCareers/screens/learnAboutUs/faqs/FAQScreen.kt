/*
 * Shows the top-level FAQ screen: a list of service categories and a button that opens the forums
 * page. ServiceCategoriesAdapter reports taps back through the ServiceCategoriesListener callback,
 * which finds the first FAQ section for that category. It then opens FAQCategoriesScreen when the
 * section has child sections, or FAQQuestionsScreen directly. The new screen is passed to the
 * parent activity's changeFragment.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.FAQSections
import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesAdapter
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ServiceCategoriesListener
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import kotlinx.android.synthetic.main.faq_view.view.*

class FAQScreen : DOSCareersFragment(), ServiceCategoriesListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.faq_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().recyclerView_faqView.run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = ServiceCategoriesAdapter(this@FAQScreen)
        }

        requireView().button_forums.setOnClickListener {
            view ->
            AppManager.getInstance(view.context).viewClicked(AnalyticsManager.Action.FORUM_CLICKED)

            this@FAQScreen.openExternalLink("https://careers.lanvotro.gov/connect/forums")
        }
    }

    override fun onServiceCategoryClick(category: ServiceCategory) {
        // A category with no matching section is ignored, and the tap does nothing.
        val section = FAQSections.firstOrNull {
            it.serviceCategory == category
        } ?: return
        // A null or empty child list both lead to the questions screen, which then loads the
        // section's own file.
        val screen: Fragment = if (section.childSections?.isNotEmpty() == true) {
            FAQCategoriesScreen.newInstance(section)
        } else {
            FAQQuestionsScreen.newInstance(section)
        }
        // When parentActivity is null, no navigation happens.
        parentActivity?.changeFragment(screen)
    }

}

/*
 * Hosts the About Us menu, a vertical list of AboutUsItem rows backed by AboutUsAdapter. The
 * fragment passes itself as the adapter's listener, so each tap comes back to
 * onAboutUsItemSelected. That method maps the enum constant to a new screen fragment and asks the
 * parent activity to swap it in.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs.FAQScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations.LocationsScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.overview.OverviewScreen
import gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.qualities.QualitiesScreen
import gov.lanvotro.apps.android.DOSCareers.tools.AboutUsItem
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

/**
 * Displays the about us options.
 */
class LearnAboutUsFragment : DOSCareersFragment(), AboutUsAdapterListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.about_us_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView() returns the same view passed to this method, and the safe-call run skips
        // setup if the list id is missing from the layout.
        requireView().findViewById<RecyclerView>(R.id.aboutUsListView)?.run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = AboutUsAdapter(this@LearnAboutUsFragment)
            addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onAboutUsItemSelected(aboutUsItem: AboutUsItem) {
        // Each tap builds a fresh screen instance, so no screen state carries over between visits.
        when (aboutUsItem) {
            // If parentActivity is null, the tap has no effect.
            AboutUsItem.OVERVIEW -> parentActivity?.changeFragment(OverviewScreen())
            AboutUsItem.LOCATIONS -> parentActivity?.changeFragment(LocationsScreen())
            AboutUsItem.QUALITIES -> parentActivity?.changeFragment(QualitiesScreen())
            AboutUsItem.FAQ -> parentActivity?.changeFragment(FAQScreen())
        }
    }
}

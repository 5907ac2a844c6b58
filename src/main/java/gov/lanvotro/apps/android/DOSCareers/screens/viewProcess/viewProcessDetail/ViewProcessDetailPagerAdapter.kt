/*
 * Supplies one ViewProcessDetailFragment per infographic item to a pager, passing each the shared
 * process type and the list size for its "n of total" counter. FragmentStatePagerAdapter can drop
 * off-screen pages and rebuild them through getItem.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.viewProcessDetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import gov.lanvotro.apps.android.DOSCareers.models.InfographicListItem
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType

class ViewProcessDetailPagerAdapter(private val items: List<InfographicListItem>, private val viewProcessType: ViewProcessType?, fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return ViewProcessDetailFragment.newInstance(items[position], viewProcessType, items.size)
    }

    override fun getCount(): Int = items.size
}

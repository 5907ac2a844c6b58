/*
 * Pager adapter that records each fragment it creates by position, so ArrowNavigationHandler can
 * reach a page's live fragment as its ControlProvider. instantiateItem adds a weak entry and
 * destroyItem removes it, so only pages the pager currently holds are found. getItemCount reports
 * the adapter's count.
 */
package gov.lanvotro.apps.android.DOSCareers.views.navigation

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

abstract class NavigationSupportPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager),
    ArrowNavigationHandler.INavigationAdapter {
    /**
     * Weak references keep this map from holding fragments in memory.
     */
    private val m_RegisteredFragments: SparseArray<WeakReference<Fragment>> = SparseArray()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        m_RegisteredFragments.put(position, WeakReference(fragment))
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Drops the entry so the position of a destroyed page resolves to null.
        m_RegisteredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * This returns null when no fragment is registered at the position, or once the fragment has
     * been garbage collected.
     */
    override fun getRegisteredFragment(position: Int): ArrowNavigationHandler.ControlProvider? =
        m_RegisteredFragments[position]?.get() as ArrowNavigationHandler.ControlProvider?

    override fun getItemCount(): Int = count
}

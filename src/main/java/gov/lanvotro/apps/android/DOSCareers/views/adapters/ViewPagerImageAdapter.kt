/*
 * Supplies pager pages from a list of strings: page 3 gets a DoubleImageFragment built from the
 * fourth string and index 3. Callers fill the list with clearItems and addItem, and getCount reads
 * it. setPrimaryItem records the shown page for getCurrentFragment.
 */
package gov.lanvotro.apps.android.DOSCareers.views.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DoubleImageFragment
import gov.lanvotro.apps.android.DOSCareers.views.navigation.NavigationSupportPagerAdapter
import java.lang.ref.WeakReference
import java.util.ArrayList

class ViewPagerImageAdapter (context: Context, fm: FragmentManager) : NavigationSupportPagerAdapter(fm) {
    private val m_Videos = ArrayList<String>()
    private var mCurrentFragment: WeakReference<Fragment>? = null

    override fun getItem(position: Int): Fragment {
        return DoubleImageFragment.newInstance(m_Videos[position], position)
    }

    fun getCurrentFragment(): Fragment? {
        return if (mCurrentFragment != null) mCurrentFragment!!.get() else null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Held weakly, so getCurrentFragment returns null once the fragment is collected; the
        // reference is replaced only when a different object becomes primary.
        if (getCurrentFragment() != obj) {
            mCurrentFragment = WeakReference(obj as Fragment)
        }
        super.setPrimaryItem(container, position, obj)
    }

    fun getVideos(): ArrayList<String>{
        return m_Videos
    }

    fun clearItems() {
        m_Videos.clear()
    }

    fun addItem(item: String) {
        m_Videos.add(item)
    }

    override fun getCount(): Int {
       return m_Videos.size
    }
}

/*
 * Supplies two tabs: position 0 creates a new map screen and position 1 a new list screen, with
 * matching titles. getCount limits positions to these two, so the plain Fragment and the null
 * title are fallbacks only.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.attendEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class EventsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
	override fun getItem(position:Int): Fragment {
		when (position) {
			0 -> return EventMapScreen()
			1 -> return EventListScreen()
		}
		return Fragment()
	}

	override fun getPageTitle(position:Int): CharSequence? {
		when (position) {
			0 -> return "Event Map"
			1 -> return "Event List"
		}
		return null
	}

	override fun getCount() = 2
}

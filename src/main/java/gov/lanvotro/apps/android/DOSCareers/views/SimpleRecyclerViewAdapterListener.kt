package gov.lanvotro.apps.android.DOSCareers.views

/**
 * Told which row of a simple list was tapped.
 */
interface SimpleRecyclerViewAdapterListener {
    fun onItemSelected(position: Int)
}

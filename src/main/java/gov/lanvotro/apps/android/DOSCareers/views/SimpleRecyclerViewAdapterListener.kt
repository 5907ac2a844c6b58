package gov.lanvotro.apps.android.DOSCareers.views

/**
 * Receives the adapter position of the tapped row.
 */
interface SimpleRecyclerViewAdapterListener {
    fun onItemSelected(position: Int)
}

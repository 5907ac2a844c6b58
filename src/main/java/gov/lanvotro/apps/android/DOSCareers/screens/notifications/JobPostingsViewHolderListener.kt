/*
 * Lets a posting row report its checkbox state, keyed by adapter position.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

internal interface JobPostingsViewHolderListener {
    fun onJobPostingSelected(position: Int, checked: Boolean)
}

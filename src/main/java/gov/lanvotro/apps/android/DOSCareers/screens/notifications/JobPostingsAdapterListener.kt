/*
 * Receives the posting whose row the user tapped in the notifications list.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

interface JobPostingsAdapterListener {
    fun onJobPostingClicked(jobPosting: DisplayableJobPosting)
}

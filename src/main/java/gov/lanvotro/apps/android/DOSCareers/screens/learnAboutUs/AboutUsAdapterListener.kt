package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs

import gov.lanvotro.apps.android.DOSCareers.tools.AboutUsItem

/**
 * Receives the AboutUsItem constant of the tapped row.
 */
interface AboutUsAdapterListener {
    /**
     * Called when an about us item is selected.
     *
     * @param aboutUsItem The type of about us item selected.
     */
    fun onAboutUsItemSelected(aboutUsItem: AboutUsItem)
}

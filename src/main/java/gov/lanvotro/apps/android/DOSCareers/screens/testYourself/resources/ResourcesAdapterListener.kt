/*
 * Callback through which the resources list reports the row a user tapped.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources

import gov.lanvotro.apps.android.DOSCareers.models.Resource

interface ResourcesAdapterListener {
    fun onResourceSelected(resource: Resource)
}

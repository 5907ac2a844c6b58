/*
 * Callback through which RegionSelectAdapter passes on the region that was tapped.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion

interface RegionSelectAdapterListener {

    fun onRegionSelected(diplomatRegion: DiplomatRegion)
}

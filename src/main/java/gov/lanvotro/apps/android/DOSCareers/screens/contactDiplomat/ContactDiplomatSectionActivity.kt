/*
 * Chooses the first screen of the contact-a-diplomat section from the region stored in AppManager.
 * With no stored region it opens ChangeLocationScreen. Otherwise it asks AppManager for that
 * region's DIPLOMATS data and shows DiplomatScreen only when the reply carries a value. In that
 * case the initial fragment is set inside the data callback, not directly in onCreate.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.content.Context
import android.os.Bundle

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType

class ContactDiplomatSectionActivity : TopLevelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selectedDiplomat = AppManager.getInstance(this).selectedDiplomat

        if (selectedDiplomat == null) {
            setInitialFragment(ChangeLocationScreen())
        } else {
            transitionToDiplomatIfValid(this, selectedDiplomat)
        }
    }

    private fun transitionToDiplomatIfValid(context: Context, diplomatRegion: DiplomatRegion) {
        AppManager.getInstance(context).getData(
                RequestType(RequestSource.DIPLOMATS, diplomatRegion.regionName),
                object: DataManagerListener {
                    override fun onGotData(dataSnapshot: DataSnapshot?) {
                        // A null snapshot and a snapshot without a value both fall back to the
                        // location picker, so a stored region with no diplomat data never opens
                        // DiplomatScreen.
                        if (dataSnapshot?.value == null) {
                            setInitialFragment(ChangeLocationScreen())
                        } else {
                            setInitialFragment(DiplomatScreen.newInstance(diplomatRegion))
                        }
                    }
                }
        )
    }
}

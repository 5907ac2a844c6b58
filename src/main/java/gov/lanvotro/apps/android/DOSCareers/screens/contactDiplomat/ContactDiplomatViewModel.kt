/*
 * Requests the list of diplomat regions once, when the view model is created, and answers which
 * regions cover a given US state. The init block asks for DIPLOMAT_REGIONS data. processRegions
 * turns each child of the reply into a DiplomatRegion whose states come from that child's own
 * children, then replaces m_Regions. Lookups read m_Regions, so they return an empty list until a
 * reply has been processed. Location lookups go straight to AppManager.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.app.Application
import android.content.Context
import android.location.Address

import androidx.lifecycle.AndroidViewModel

import com.google.firebase.database.DataSnapshot

import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType

class ContactDiplomatViewModel(application: Application): AndroidViewModel(application) {

    private val m_AppContext: Context
        get() { return getApplication<Application>() }
    private var m_Regions: List<DiplomatRegion> = emptyList()

    init {
        AppManager.getInstance(m_AppContext).getData(
                RequestType(RequestSource.DIPLOMAT_REGIONS, null),
                object: DataManagerListener {
                    override fun onGotData(dataSnapshot: DataSnapshot?) {
                        // A missing snapshot or an empty value leaves m_Regions as it was.
                        if (dataSnapshot == null || dataSnapshot.value == null)
                            return
                        processRegions(dataSnapshot)
                    }
                }
        )
    }

    private fun processRegions(dataSnapshot: DataSnapshot) {
        val newList = ArrayList<DiplomatRegion>()
        for (regionSnapshot in dataSnapshot.children) {
            newList.add(
                    DiplomatRegion(
                            regionSnapshot.key ?: "",
                            regionSnapshot.children.map {
                                // The child's value becomes the first USState argument and its key
                                // the second; a missing key becomes an empty string.
                                return@map USState(
                                        it.value.toString(),
                                        it.key ?: ""
                                )
                            }
                    )
            )
        }
        // The whole list is replaced rather than merged, so a later reply discards every region
        // from an earlier one.
        m_Regions = newList
    }

    fun getRegionForState(usState: USState): List<DiplomatRegion> {
        val regionsWithState = ArrayList<DiplomatRegion>()
        for (region in m_Regions) {
            // Matches on name only, and every region listing that name is returned in m_Regions
            // order, so a state found in two regions yields two entries.
            if (region.states.any { state -> state.name == usState.name }) {
                regionsWithState.add(region)
            }
        }
        return regionsWithState
    }

    fun getStateForLocation(): List<Address>? {
        return AppManager.getInstance(m_AppContext).getCurrentAddress()
    }

}

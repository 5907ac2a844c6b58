/*
 * Lets the user choose a diplomat region in one of two ways: from the device location, or by
 * picking a US state in a dialog. Both paths end in stateSelected. The location path asks the
 * ContactDiplomatViewModel for addresses and matches their admin area against US_STATES by name,
 * while the dialog calls back through ChooseUSStateDialogListener. stateSelected then looks up the
 * state's regions. One region becomes the selected diplomat and opens DiplomatScreen, and several
 * regions open ChooseRegionScreen. On API 23 and later, fine location permission is requested
 * first.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.AppSetting
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.tools.SELECTED_DIPLOMAT
import gov.lanvotro.apps.android.DOSCareers.tools.US_STATES
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class ChangeLocationScreen: DOSCareersFragment(), ChooseUSStateDialogListener {

    /**
     * Comes from the activity's ViewModelProviders store, so it is the same instance that
     * ChooseRegionScreen gets in that activity; it stays null if there is no activity in onCreate.
     */
    private var m_Model: ContactDiplomatViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            m_Model = ViewModelProviders.of(it).get(ContactDiplomatViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.diplomat_change_location_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // use the current location
        requireView().findViewById<Button>(R.id.contactUsChangeLocation_currentLocation_button).setOnClickListener {
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.USE_CURRENT_LOCATION_CLICKED)

            // Runtime permissions exist only from API 23 (M). Below that the location is read at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // permissionsToRequest returns null when nothing is missing, so the elvis branch
                // reads the location at once. Otherwise let yields Unit, and the result arrives
                // later in onRequestPermissionsResult.
                this.permissionsToRequest()?.let {
                    requestPermissions(it, MY_PERMISSIONS_REQUEST_CODE)
                } ?: this.getLocation()
            } else {
                this.getLocation()
            }
        }

        // select a state
        requireView().findViewById<Button>(R.id.contactUsChangeLocation_selectState_button).setOnClickListener {
            // Passing this as the listener sends the picked state back to stateSelected.
            AppManager.getInstance(it.context).viewClicked(AnalyticsManager.Action.VIEW_STATES_CLICKED)

            // present a choose us state dialog
            ChooseUSStateDialog.newInstance(this).show(this.parentFragmentManager, "TAG")
        }
    }

    /**
     * Example: a state with one region goes straight to DiplomatScreen, and a state with two or
     * more shows ChooseRegionScreen for that state. No regions, or a null result from the model,
     * leaves the screen as it is.
     */
    override fun stateSelected(state: USState) {
        m_Model?.getRegionForState(state)?.let {regions ->
            when (regions.size) {
                0 -> { } // Do nothing
                1 -> parentActivity?.let {
                    val diplomatRegion = regions.first()

                    // The selection is set in memory first and then saved through doAsync under
                    // SELECTED_DIPLOMAT by region name.
                    AppManager.getInstance(it).selectedDiplomat = diplomatRegion
                    doAsync { AppManager.getInstance(it).saveSetting(AppSetting(SELECTED_DIPLOMAT, diplomatRegion.regionName)) }
                    parentActivity?.changeFragment(DiplomatScreen.newInstance(diplomatRegion), true)
                }
                else -> parentActivity?.changeFragment(ChooseRegionScreen.newInstance(state))
            }
        }
    }



    /**
     * Collects each required permission the parent activity has not yet been granted. With no
     * parent activity nothing is added, so the result is null, just as when all are granted.
     */
    private fun permissionsToRequest(): Array<String>? {
        val permissionsToRequest = arrayListOf<String>()

        m_RequiredPermissions.forEach { permission ->
            parentActivity?.let {
                if (ContextCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED)
                    permissionsToRequest.add(permission)
            }
        }

        return if (permissionsToRequest.isEmpty())
            null
        else
            permissionsToRequest.toTypedArray()
    }


    /**
     * Handles only the location request code. Any denied result, or an empty result array, shows a
     * toast and stops, so the location is read only when every result is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CODE -> {
                parentActivity?.let {
                    if (grantResults.isNotEmpty()) {
                        grantResults.forEach { result ->
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(it, "Unable to get the location because the required permission was denied.", Toast.LENGTH_LONG).show()
                                // forEach is inline, so this return leaves
                                // onRequestPermissionsResult itself and a single denial skips
                                // getLocation.
                                return
                            }
                        }

                        this.getLocation()
                    } else {
                        Toast.makeText(it, "Unable to get the location because the required permission was denied.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }


    /**
     * Takes the first address whose admin area exactly equals a name in US_STATES, passes that
     * state to stateSelected and stops. If no address matches, or the model returns null, nothing
     * happens.
     */
    private fun getLocation() {
        m_Model?.getStateForLocation()?.forEach { address ->
            US_STATES.firstOrNull { it.name == address.adminArea }?.let {
                stateSelected(it)
                return
            }
        }
    }


    /**
     * Compared in onRequestPermissionsResult to recognise the request made by the location button.
     */
    private val MY_PERMISSIONS_REQUEST_CODE = 1
    private val m_RequiredPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
}

/*
 * Callback that receives the state picked in ChooseUSStateDialog.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import gov.lanvotro.apps.android.DOSCareers.models.USState

interface ChooseUSStateDialogListener {
    fun stateSelected(state: USState)
}

/*
 * Callback contract for reporting which USState a user picked from a list.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import gov.lanvotro.apps.android.DOSCareers.models.USState

interface ChooseUSStateItemClickListener {
    fun onClick(state: USState)
}

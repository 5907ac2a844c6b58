/*
 * Receives getData's single answer, which is a snapshot, or null when the read is cancelled.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import com.google.firebase.database.DataSnapshot

interface DataManagerListener {
  fun onGotData(dataSnapshot: DataSnapshot?)
}

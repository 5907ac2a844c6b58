/*
 * A two-value status, OK or INVALID, with no data attached.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

enum class FirebaseDatabaseStatus{

	OK,

	INVALID
}

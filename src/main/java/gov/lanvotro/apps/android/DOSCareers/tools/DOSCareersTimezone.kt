/*
 * Pairs each time zone name with an abbreviation and a fixed integer offset.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

enum class DOSCareersTimezone(val abbreviation: String, val offset: Int) {
    Central("CT", -5),
    Eastern("ET", -4),
    Mountain("MT", -6),
    Pacific("PT", -7),
    Hawaii("HT", -10)
}

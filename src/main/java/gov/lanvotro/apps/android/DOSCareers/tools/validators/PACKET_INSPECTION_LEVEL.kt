/*
 * Chooses whether JSONValidator only parses (LOW) or also checks every leaf (HIGH).
 */
package gov.lanvotro.apps.android.DOSCareers.tools.validators

enum class PACKET_INSPECTION_LEVEL {
    LOW,
    HIGH
}

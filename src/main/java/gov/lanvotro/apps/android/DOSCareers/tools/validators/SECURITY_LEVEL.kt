package gov.lanvotro.apps.android.DOSCareers.tools.validators

/**
 * How strict InputValidator's security checks are. A level applies the checks of every level
 * whose order is at most its own; UNDEFINED applies none.
 */
enum class SECURITY_LEVEL(val order: Int) {
    OFF(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3),
    ULTRA_HIGH(4),
    UNDEFINED(-1)
}

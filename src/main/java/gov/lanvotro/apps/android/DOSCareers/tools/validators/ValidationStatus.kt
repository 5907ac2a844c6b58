package gov.lanvotro.apps.android.DOSCareers.tools.validators

/**
 * Wraps a VALIDATION_STATUS; successful is true only for VALID.
 */
data class ValidationStatus(val status: VALIDATION_STATUS) {
    val successful: Boolean
        get() = status == VALIDATION_STATUS.VALID
}

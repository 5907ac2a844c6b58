package gov.lanvotro.apps.android.DOSCareers.tools.validators

/**
 * The outcome of a validation: VALID, or CONTENT_INVALID when the content failed a check.
 */
enum class VALIDATION_STATUS {
    VALID,
    CONTENT_INVALID
}

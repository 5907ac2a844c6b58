/*
 * Kinds of content, each paired with a one-letter JSONKey code.
 */
package gov.lanvotro.apps.android.DOSCareers.models

enum class ContentType(val JSONKey: String) {
    PARAGRAPH("P"),
    LIST("L"),
    QUOTE("Q")
}

/*
 * One titled section of location content, with an order value and its text items.
 */
package gov.lanvotro.apps.android.DOSCareers.models

data class LocationSectionContent(
    val order: Int,
    val title: String,
    val content: List<TextContent>
)

/*
 * Holds one location's country, city, title, author, date and sections; isEmpty treats empty text
 * or "[]" as empty.
 */
package gov.lanvotro.apps.android.DOSCareers.models

data class WorldLocationDetail(
        val country: String,
        val city: String,
        val title: String,
        val author: String,
        val date: String,
        val sections: List<LocationSectionContent>
) {
    fun isEmpty(text: String): Boolean {
        return text.isEmpty() || text == "[]"
    }
}

package gov.lanvotro.apps.android.DOSCareers.models

data class WorldLocationDetail(
        val Country: String,
        val City: String,
        val Title: String,
        val Author: String,
        val Date: String,
        val Sections: List<LocationSectionContent>
) {
    /**
     * Treats an empty string or the literal text "[]" as having no content.
     */
    fun isEmpty(text: String): Boolean {
        return text.isEmpty() || text == "[]"
    }
}

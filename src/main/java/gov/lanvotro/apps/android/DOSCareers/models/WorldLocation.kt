/*
 * Serializable country and optional city, with asset paths derived from the country name.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.toCamelCase
import gov.lanvotro.apps.android.DOSCareers.tools.toLowerCaseWithUnderscore
import java.io.Serializable

data class WorldLocation(
    val country: String,
    val city: String? = null
) : Serializable {
    /**
     * Spaces and ’ become underscores and ô becomes o, so "Côte d’Ivoire" gives
     * "countryFlags/Cote_d_Ivoire.jpg".
     */
    val flagUrl: String
        get() = "countryFlags/${country.replace(" ", "_").replace("\u2019", "_").replace(
            "\u00f4",
            "o"
        )}.jpg"

    /**
     * Joins two differently cased forms of the country name with a slash.
     */
    val additionalImagesUrl: String
        get() = "${country.toCamelCase()}/${country.toLowerCaseWithUnderscore()}"
}

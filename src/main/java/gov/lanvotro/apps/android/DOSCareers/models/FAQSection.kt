/*
 * Describes one FAQ section: title, image file name, optional child categories and file name, plus
 * its ServiceCategory.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory

import java.io.Serializable

data class FAQSection(

        val title: String,
        val imageFileName: String,
        val childSections: List<FAQCategory>?,
        val fileName: String? = null,
        val serviceCategory: ServiceCategory

) : Serializable

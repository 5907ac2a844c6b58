package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory

import java.io.Serializable

/**
 * Categories may be null; FileName is optional and defaults to null.
 */
data class FAQSection(

        val SectionName: String,
        val SectionId: String,
        val Categories: List<FAQCategory>?,
        val FileName: String? = null,
        val ServiceCategory: ServiceCategory

) : Serializable

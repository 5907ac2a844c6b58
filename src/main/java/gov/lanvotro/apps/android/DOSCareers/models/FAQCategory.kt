/*
 * An id and display name for one FAQ category, Java Serializable.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class FAQCategory(

        val id: String,
        val name: String

) : Serializable

/*
 * Pairs a region name with its USState list, as a Java Serializable.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class DiplomatRegion(

        val regionName: String,
        val states: List<USState>

) : Serializable

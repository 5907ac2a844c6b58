/*
 * Serializable source-and-id pair; key() hashes the two joined as text, and a null id joins as
 * "null".
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import java.io.Serializable

data class RequestType(
        val requestSource: RequestSource,
        val id: String?) : Serializable {
    fun key():Int{
        return "$requestSource$id".hashCode()
    }
}

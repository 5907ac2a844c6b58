/*
 * Serializable pairing of a set key with the name shown for it.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class TestSet(val key: String,
                   val displayName: String) : Serializable {

}

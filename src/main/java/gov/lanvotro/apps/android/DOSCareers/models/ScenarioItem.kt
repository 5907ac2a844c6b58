package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Serializable with only String fields, so it serializes without custom code.
 */
data class ScenarioItem(val Node: String,
                        val ButtonText: String,
                        val Header: String,
                        val MainText: String) : Serializable {

}

/*
 * Serializable value for one scenario entry, holding its node, button label, header and main text.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

data class ScenarioItem(val node: String,
                        val buttonText: String,
                        val header: String,
                        val mainText: String) : Serializable {

}

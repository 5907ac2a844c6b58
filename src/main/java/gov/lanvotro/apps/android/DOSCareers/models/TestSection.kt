/*
 * Serializable grouping of one TestCategory with the list of TestSet entries under it.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import java.io.Serializable

data class TestSection(val testCategory: TestCategory,
                       val testSets: List<TestSet>) : Serializable {

}

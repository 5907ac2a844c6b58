package gov.lanvotro.apps.android.DOSCareers.models

import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory
import java.io.Serializable

/**
 * Serializing this also serializes TestCategory and every TestSet, so both must stay Serializable.
 */
data class TestSection(val TestCategory: TestCategory,
                       val TestSets: List<TestSet>) : Serializable {

}

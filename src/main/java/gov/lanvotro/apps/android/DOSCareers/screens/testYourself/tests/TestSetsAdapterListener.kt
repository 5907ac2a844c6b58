/*
 * Receives the TestSet of the row tapped in TestSetsAdapter.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import gov.lanvotro.apps.android.DOSCareers.models.TestSet

interface TestSetsAdapterListener {
    fun onSetSelected(testSet: TestSet)
}

/*
 * Callback through which the categories list reports the category a user tapped.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.tests

import gov.lanvotro.apps.android.DOSCareers.tools.TestCategory

interface TestCategoriesAdapterListener {
    fun onCategorySelected(category: TestCategory)
}

/*
 * Callback through which the category list hands a tapped category to its host screen.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.internships

import gov.lanvotro.apps.android.DOSCareers.tools.InternshipCategory

interface InternshipCategoriesAdapterListener {

    fun onCategoryClicked(internshipCategory: InternshipCategory)

}

/*
 * Callback through which the categories adapter reports which area the user tapped.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.foreignService

import gov.lanvotro.apps.android.DOSCareers.models.CareerTrackArea

interface ForeignServiceCategoriesAdapterListener {

    fun onCategorySelected(careerTrackArea: CareerTrackArea)
}

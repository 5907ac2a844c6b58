package gov.lanvotro.apps.android.DOSCareers.views.adapters

import gov.lanvotro.apps.android.DOSCareers.tools.ServiceCategory

/**
 * Receives clicks on a service category item.
 */
interface ServiceCategoriesListener {
    /**
     * Receives the enum constant at the clicked row's position.
     */
    fun onServiceCategoryClick(category: ServiceCategory)
}

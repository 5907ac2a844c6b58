package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

import gov.lanvotro.apps.android.DOSCareers.models.FAQCategory

/**
 * Receives the FAQCategory object of the tapped row.
 */
interface FAQCategoriesAdapterListener {
    /**
     * Called when category is selected.
     *
     * @param faqCategory Selected category.
     */
    fun onCategorySelected(faqCategory: FAQCategory)
}

package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

/**
 * As a data class, two items with equal order, title and text compare equal.
 */
data class FAQQuestionItem(val order: Int,
                                     val title: String,
                                     val text: String)

package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.faqs

/**
 * As a data class, two items with equal Order, Title and Text compare equal.
 */
data class FAQQuestionItem(val Order: Int,
                                     val Title: String,
                                     val Text: String)

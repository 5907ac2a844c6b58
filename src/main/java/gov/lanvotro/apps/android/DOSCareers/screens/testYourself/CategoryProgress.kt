/*
 * Holds mutable correct and answered counts, compared by value.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

data class CategoryProgress(
    var correct: Int,
    var answered: Int
)

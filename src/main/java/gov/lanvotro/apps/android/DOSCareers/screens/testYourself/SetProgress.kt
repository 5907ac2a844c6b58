/*
 * Holds mutable answered, correct and total counts, compared by value.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself

data class SetProgress(
    var answered: Int,
    var correct: Int,
    var total: Int
)

package gov.lanvotro.apps.android.DOSCareers.tools

/**
 * A simple enum to organize data by the three major categories recognized throughout the app.
 *
 * @param Name The name used to identify the category from other categories in data representing those three groupings.
 */
enum class ServiceCategory(val Name: String) {

    /**
     * Name is compared against category strings in data, so spelling and spacing matter.
     */
    FOREIGN_SERVICE("Foreign Service"),
    CIVIL_SERVICE("Civil Service"),
    INTERNSHIPS("Internships")
}

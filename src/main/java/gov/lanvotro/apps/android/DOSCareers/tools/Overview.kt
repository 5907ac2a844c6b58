/*
 * Maps each overview section to its text resource and drawable.
 */
package gov.lanvotro.apps.android.DOSCareers.tools

import gov.lanvotro.apps.android.DOSCareers.R

enum class Overview(val textResource: Int, val drawable: Int) {
    JOIN_US(R.string.join_overview, R.drawable.overview0),
    FOREIGN_SERVICE(R.string.fso_overview, R.drawable.overview1),
    CIVIL_SERVICE(R.string.cs_overview, R.drawable.overview2),
    /**
     * INTERN and CONSULAR_FELLOW reuse CIVIL_SERVICE's drawable, so changing overview2 changes all
     * three.
     */
    INTERN(R.string.intern_overview, R.drawable.overview2),
    CONSULAR_FELLOW(R.string.cf_overview, R.drawable.overview2)
}

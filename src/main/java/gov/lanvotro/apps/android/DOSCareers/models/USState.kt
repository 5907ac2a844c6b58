package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Serializable, and equality compares both Name and Abbreviation.
 */
data class USState(val name: String,
                   val abbreviation: String) : Serializable

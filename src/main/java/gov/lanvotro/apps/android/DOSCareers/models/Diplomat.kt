/*
 * Holds one diplomat's profile as fourteen optional text fields, each defaulting to null.
 */
package gov.lanvotro.apps.android.DOSCareers.models

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor on the JVM.
 */
data class Diplomat (
        val careertrack: String? = null,
        val education: String? = null,
        val email: String? = null,
        val experience: String? = null,
        val facebook: String? = null,
        val language: String? = null,
        val lastpost: String? = null,
        val location: String? = null,
        val photourl: String? = null,
        val priorcareer: String? = null,
        val supportstates: String? = null,
        val title: String? = null,
        val tours: String? = null,
        val years: String? = null
)

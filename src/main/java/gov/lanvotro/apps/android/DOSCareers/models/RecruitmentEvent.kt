/*
 * Holds one recruitment event's dates, times, place and signup link, all as strings, and is
 * Serializable so it can be written with Java serialization.
 */
package gov.lanvotro.apps.android.DOSCareers.models

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; only latitude
 * and longitude can be null, and they default to null.
 */
data class RecruitmentEvent(
    val ID: String = "",
    val date_start: String = "",
    val date_end: String = "",
    val start_time: String = "",
    val end_time: String = "",
    val event_name: String = "",
    val city: String = "",
    val state: String = "",
    val location_name: String = "",
    val campus_name: String = "",
    val external_description: String = "",
    val location_street_address: String = "",
    val zip: String = "",
    val latitude: String? = null,
    val longitude: String? = null,
    val event_type: String = "",
    val signup_link: String = ""
) : Serializable

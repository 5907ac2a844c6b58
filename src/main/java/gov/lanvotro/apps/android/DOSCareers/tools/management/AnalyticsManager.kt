/*
 * Records user interactions in Firebase Analytics. Callers pick an Action and may add a text and a
 * fragment. actionPerformed packs these into a Bundle, with each value passed through
 * formatParameterValue, and logs one SELECT_CONTENT event. viewClicked only forwards to it, while
 * setCurrentScreen reports screen changes on a separate path. The only shared state is the
 * Firebase handle obtained at construction.
 */
package gov.lanvotro.apps.android.DOSCareers.tools.management

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsManager(context: Context) {

    /**
     * Fetched once from the given context and reused by every logging call on this instance.
     */
    private val m_FirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Custom Bundle key, added only when a fragment is supplied.
     */
    private val SCREEN_NAME_PARAM = "screen"

    /**
     * Each constant's Name is the string sent as the content type, and it need not match the
     * constant: ADDITIONAL_LINK_CLICKED sends "additional_link" and USAGE_TRACKING_PREFERENCE
     * sends "usage_tracking".
     */
    enum class Action(val Name: String) {
        NOTIFICATIONS_CLICKED("notifications_clicked"),
        SETTINGS_CLICKED("settings_clicked"),
        REGION_CLICKED("region_clicked"),
        EVENT_SELECTED("event_selected"),
        RESOURCE_SELECTED("resource_selected"),
        LOCATION_SELECTED("location_selected"),
        QUIZ_RESET("quiz_reset"),
        QUIZ_STARTED("quiz_started"),
        QUIZ_CHOICE_SELECTED("quiz_choice_selected"),
        EARTHQUAKE_SCENARIO_STARTED("earthquake_scenario_started"),
        TRADE_SUMMIT_SCENARIO_STARTED("trade_summit_scenario_started"),
        SCENARIO_CHOICE_SELECTED("scenario_choice_selected"),
        VIDEO_SELECTED("video_selected"),
        CAREER_TRACK_SELECTED("career_track_selected"),
        CAREER_TRACK_INFO_SELECTED("career_track_info_selected"),
        TEST_YOURSELF_ANSWER_SELECTED("test_yourself_answer_selected"),
        TEST_YOURSELF_STARTED("test_yourself_started"),
        TEST_YOURSELF_PREVIOUS_CLICKED("test_yourself_previous_clicked"),
        TEST_YOURSELF_NEXT_CLICKED("test_yourself_next_clicked"),
        TEST_YOURSELF_RESET_CLICKED("test_yourself_reset_clicked"),
        SCROLL_SECTION_CLICKED("scroll_section_clicked"),
        READ_MORE_CLICKED("read_more_clicked"),
        READ_MORE_CLOSE_CLICKED("read_more_close_clicked"),
        FORUM_CLICKED("forum_clicked"),
        USA_JOBS_CLICKED("usa_jobs_clicked"),
        COMPLETE_DESCRIPTION("complete_description"),
        ADDITIONAL_LINK_CLICKED("additional_link"),
        EVENT_DIRECTIONS_CLICKED("event_directions_clicked"),
        EVENT_CALENDAR_CLICKED("event_calendar_clicked"),
        VIEW_STATES_CLICKED("view_states_clicked"),
        USE_CURRENT_LOCATION_CLICKED("use_current_location_clicked"),
        USAGE_TRACKING_PREFERENCE("usage_tracking"),
        DASHBOARD_MENU_OPTION_CLICKED("dashboard_menu_option_clicked")
    }

    /**
     * Notifies Firebase Analytics that the user clicked a view.
     */
    fun viewClicked(action: Action, text: String? = null, fragment: Fragment? = null) {
        // Produces exactly the same event as actionPerformed, so clicks are told apart only by
        // their Action.
        actionPerformed(action, text, fragment)
    }

    /**
     * Notifies Firebase Analytics that an action was performed.
     */
    fun actionPerformed(action: Action, text: String? = null, fragment: Fragment? = null) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, formatParameterValue(action.Name))
        // A null text becomes an empty string, so ITEM_ID is always present in the Bundle.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, formatParameterValue(text))
        if (fragment != null) {
            // Uses the fragment's runtime class name, so a subclass reports its own name.
            bundle.putString(SCREEN_NAME_PARAM, formatParameterValue(fragment.javaClass.simpleName))
        }
        m_FirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    /**
     * Notifies Firebase Analytics that the current screen changed.
     */
    fun setCurrentScreen(activity: Activity, name: String) {
        // The same name is passed both as the screen name and as the screen class override.
        m_FirebaseAnalytics.setCurrentScreen(activity, name, name)
    }

    /**
     * Ensures that values are at most 100 characters.
     */
    private fun formatParameterValue(value: String?) : String {
        // A null value becomes "" instead of leaving the parameter out.
        if (value == null) {
            return ""
        }
        var formattedValue: String = value
        // Length counts UTF-16 chars. A 150-char value keeps its first 100, and a value of exactly
        // 100 is left unchanged.
        if (value.length > 100) {
            formattedValue = formattedValue.substring(0, 100)
        }
        return formattedValue
    }

}

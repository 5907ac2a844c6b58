/*
 * A SingleButtonLayout preset for USAJOBS that sets both labels from string resources and handles
 * the button click. The subclass init runs after the parent's init, so button and textView are
 * already inflated here.
 */
package gov.lanvotro.apps.android.DOSCareers.views.layouts

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.management.AnalyticsManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.views.USAJobsViewer

class USAJobsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleButtonLayout(context, attrs, defStyleAttr) {

    init {
        button.text = resources.getString(R.string.go_to_usajobs)
        // Each click first records USA_JOBS_CLICKED through AppManager and then starts the
        // USAJobsViewer activity with the view's own context.
        button.setOnClickListener {
            AppManager.getInstance(context)
                .viewClicked(AnalyticsManager.Action.USA_JOBS_CLICKED)
            context.startActivity(Intent(context, USAJobsViewer::class.java))
        }
        textView.text = resources.getString(R.string.ready_to_apply)
    }
}

package gov.lanvotro.apps.android.DOSCareers.views.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager

/**
 * The primary fragment that all fragments in this app will extend.
 * The only thing this fragment is used for is to instantiate analytics so the
 * screen reporting can work as expected.
 */
open class DOSCareersFragment : Fragment() {
    /**
     * onCreate
     *
     * @param [savedInstanceState] Bundle array.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reports the runtime subclass name as the analytics screen. Nothing is reported when no
        // parent activity is found.
        parentActivity?.let { AppManager.getInstance(it).setCurrentAnalyticsScreen(it, javaClass.simpleName) }
    }
}

/*
 * Shows a titled detail page whose body is an HTML file from the app's bundled assets, shown in a
 * WebView. newInstance packs the title and file name into the fragment arguments, onCreate copies
 * them into fields, and onViewCreated puts the title in the heading and loads the file.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class SettingsDetail : DOSCareersFragment() {

    companion object{
        private const val TITLE_KEY = "title"
        private const val TEXT_KEY = "text"
        private const val FILENAME_KEY = "filename"

        /**
         * The values go into the arguments bundle rather than constructor parameters because
         * arguments are kept when the system recreates the fragment.
         */
        fun newInstance(filename: String, title: String): SettingsDetail {
            val fragment = SettingsDetail()

            val bundle = Bundle()
            bundle.putString(TITLE_KEY, title)
            bundle.putString(FILENAME_KEY, filename)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var filename: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, both fields stay null and the heading is left empty.
        arguments?.let { args ->
            title = args.getString(TITLE_KEY)
            filename = args.getString(FILENAME_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_detail_view, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.title_textView).text = title

        try {
            val webView = requireView().findViewById<WebView>(R.id.webview)

            webView.loadUrl("file:///android_asset/HTML/" + filename)
        }
        catch (e: Exception)
        {
            // Any exception from the lookup or the load goes to ErrorManager with this class, so
            // the screen stays open with only its heading.
            ErrorManager.handleError(this.javaClass, e)
        }
   }
}

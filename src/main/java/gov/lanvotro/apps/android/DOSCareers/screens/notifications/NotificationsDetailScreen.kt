/*
 * Shows one job posting chosen by id. newInstance stores the id in the fragment arguments, and
 * onCreate reads it back. onViewCreated gets the activity-scoped NotificationsViewModel and
 * observes that posting's LiveData. Each non-null posting fills the title text and loads the
 * description into a WebView as a small HTML page. Nothing is observed if the activity, the id or
 * the view model's LiveData is null.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.FirebaseJobPosting
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class NotificationsDetailScreen : DOSCareersFragment() {
    /**
     * Null when the fragment has no arguments; onViewCreated then skips all work.
     */
    private var m_Id: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            m_Id = it.getString(JOB_POSTING_ID_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.notifications_detail_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            m_Id?.let { id ->
                val viewModel = ViewModelProviders.of(it).get(NotificationsViewModel::class.java)
                viewModel.getJobPostingDetail(id)?.let {
                    it.observe(this, Observer<FirebaseJobPosting> {
                        // Null emissions are ignored, so whatever content was shown before stays
                        // on screen.
                        if (it != null) {
                            requireView().findViewById<TextView>(R.id.notificationsDetail_bodyTitle_text)
                                .run {
                                    text = it.title
                                }
                            // The description is placed inside the body as raw HTML, not escaped
                            // text.
                            val htmlData =
                                "<html><head><style type=\"text/css\">body{fontSize: 8; color: #041f5;  background: transparent }" +
                                        "</style>" + "</head><body>" + it.description + "</body></html>"
                            requireView().findViewById<WebView>(R.id.notificationsDetail_webView).run {
                                // Null base URL and null history URL; the page is decoded as UTF-8
                                // HTML.
                                loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
                            }
                            requireView().findViewById<WebView>(R.id.notificationsDetail_webView).run {
                                // Pinch zoom works, but the on-screen zoom buttons are hidden by
                                // the next block.
                                settings.builtInZoomControls = true
                            }
                            requireView().findViewById<WebView>(R.id.notificationsDetail_webView).run {
                                settings.displayZoomControls = false
                            }
                        }
                    })
                }
            }
        }
    }

    companion object {
        private const val JOB_POSTING_ID_KEY = "id"

        /**
         * Stores the id under JOB_POSTING_ID_KEY, the same key onCreate reads back.
         */
        fun newInstance(id: String) =
            NotificationsDetailScreen().apply {
                arguments = Bundle().apply {
                    putString(JOB_POSTING_ID_KEY, id)
                }
            }
    }
}

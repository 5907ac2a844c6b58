package gov.lanvotro.apps.android.DOSCareers.views

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import gov.lanvotro.apps.android.DOSCareers.tools.USAJOBS_URL

/**
 * Shows the USAJOBS site inside the app; links followed on the page stay in the same view.
 */
class USAJobsViewer : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(USAJOBS_URL)
        setContentView(webView)
    }
}

/*
 * Shows one page of the overview pager: an image and HTML text picked from Overview.values() by
 * index. newInstance stores the index in the arguments bundle. onCreate reads it back into
 * overview, using 0 when it is absent, before onCreateView and onViewCreated use it. Through
 * ControlProvider, the fragment also hands its arrow buttons and a scroll view to
 * ArrowNavigationHandler.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.Overview
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler

class OverviewFragment : Fragment(), ArrowNavigationHandler.ControlProvider {
    companion object {
        private const val INDEX_KEY = "index"

        fun newInstance(index: Int): OverviewFragment =
            OverviewFragment().apply {
                arguments = Bundle().apply {
                    putInt(INDEX_KEY, index)
                }
            }
    }

    private lateinit var overview: Overview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An index at or above Overview.values().size throws ArrayIndexOutOfBoundsException.
        // OverviewPagerAdapter only passes positions below getCount, which is that size.
        overview = Overview.values()[arguments?.getInt(INDEX_KEY, 0) ?: 0]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.overview_fragment, container, false)
        val webViewLayout = view.findViewById<WebView>(R.id.webView_overview)
        // The string resource is loaded as HTML text with UTF-8 encoding and no base URL.
        webViewLayout.loadDataWithBaseURL(null, getString(overview.textResource), "text/html", "UTF-8", null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.fragment_imageView)
            .setImageResource(overview.drawable)
    }
    /**
     * requireView throws IllegalStateException if this is called before onCreateView returns or
     * after the view is destroyed.
     */
    override fun getLeftArrow(): View = requireView().findViewById<ImageButton>(R.id.leftArrow)
    override fun getRightArrow(): View = requireView().findViewById<ImageButton>(R.id.rightArrow)
    /**
     * rootView is the top of the window's view hierarchy, not this fragment's own layout. The
     * result is null when the fragment has no view.
     */
    override fun getScrollView(): View? = this.view?.rootView
}

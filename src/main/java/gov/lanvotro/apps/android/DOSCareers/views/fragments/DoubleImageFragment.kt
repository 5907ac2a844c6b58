/*
 * Shows a YouTube thumbnail for the video string and page index passed to newInstance, and hands
 * its arrow buttons to ArrowNavigationHandler. onCreate reads the arguments, onViewCreated finds
 * the thumbnail view, and onResume initializes that view, whose callback loads the video into the
 * returned loader. onPause releases the loader and clears it, so each resume starts a fresh load.
 * hideThumbnail and showThumbnail only toggle visibility.
 */
package gov.lanvotro.apps.android.DOSCareers.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler

class DoubleImageFragment : Fragment(),
    ArrowNavigationHandler.ControlProvider {

    private val LOG_TAG = DoubleImageFragment::class.java.simpleName

    private var mUrl: String? = null
    private var mLeftArrow: View? = null
    private var mRightArrow: View? = null
    private var mThumbnailView: YouTubeThumbnailView? = null
    private var mPosition: Int = 0
    private var mThumbnailLoader: YouTubeThumbnailLoader? = null

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_POSITION = "key_position"

        fun newInstance(url: String, position: Int): DoubleImageFragment {
            val fragment = DoubleImageFragment()
            val args = Bundle()
            args.putString(KEY_URL, url)
            args.putInt(KEY_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUrl = arguments?.getString(KEY_URL)
        // getInt yields 0 when the key is absent, so the existing value survives only when there
        // are no arguments at all.
        mPosition = arguments?.getInt(KEY_POSITION) ?: mPosition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.double_image_layout, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mThumbnailView = view.findViewById(R.id.thumbnailView)
    }

    override fun onResume() {
        super.onResume()
        // A null loader means either the first resume or one after onPause; the view check skips
        // the work when onViewCreated has not run.
        if (mThumbnailLoader == null && mThumbnailView != null) {
            mThumbnailView?.initialize(mUrl, object : YouTubeThumbnailView.OnInitializedListener {
                override fun onInitializationSuccess(
                    youTubeThumbnailView: YouTubeThumbnailView,
                    youTubeThumbnailLoader: YouTubeThumbnailLoader
                ) {
                    // The loader arrives asynchronously; keeping it lets onPause release it.
                    mThumbnailLoader = youTubeThumbnailLoader
                    mThumbnailLoader?.setVideo(mUrl)
                }

                override fun onInitializationFailure(
                    youTubeThumbnailView: YouTubeThumbnailView,
                    youTubeInitializationResult: YouTubeInitializationResult
                ) {
                    ErrorManager.handleError(this@DoubleImageFragment.javaClass, "Unable to initialize view.")
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing after release lets the next onResume pass its null check and initialize again.
        mThumbnailLoader?.release()
        mThumbnailLoader = null
    }

    override fun getLeftArrow(): View? {
       // view!! throws if called before onCreateView or after the view is destroyed; the same
       // holds for getRightArrow.
       return view!!.findViewById<ImageButton>(R.id.leftArrow)
    }

    override fun getRightArrow(): View? {
        return view!!.findViewById<ImageButton>(R.id.rightArrow)
    }

    override fun getScrollView(): View? {
        return null
    }

    fun getUrl(): String? {
        return mUrl
    }

    fun hideThumbnail() {
        mThumbnailView?.visibility = View.GONE
    }

    fun showThumbnail() {
        mThumbnailView?.visibility = View.VISIBLE
    }

    /**
     * Returns the index given to newInstance, not a live pager position.
     */
    fun getIndex(): Int {
        return mPosition
    }
}

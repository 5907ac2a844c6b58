package gov.lanvotro.apps.android.DOSCareers.views.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ImageFetchListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync

/**
 * Fragment to hold and render the location image(s).
 *
 */
class ImageViewPagerFragment : Fragment() {

    private var m_ImageResourceId: Int? = null
    private var m_ImageUrl: String? = null
    private var m_ScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    companion object {
        private const val IMAGE_KEY = "image"
        private const val IMAGE_RESOURCE_KEY = "imageResource"
        private const val SCALE_TYPE_KEY = "scaleType"

        /**
         * Creates a new fragment for the image viewer.
         *
         * @param [imageUrl] String of URL for image.
         * @returns [ImageViewPagerFragment] Returns a new
         * fragment(imageViewer) with newInstance function.
         */
        fun newInstance(imageUrl: String): ImageViewPagerFragment {
            val fragment = ImageViewPagerFragment()
            val args = Bundle()
            args.putString(IMAGE_KEY, imageUrl)
            fragment.arguments = args
            return fragment
        }

        /**
         * This fragment is a container that renders the fragment use to view the image.
         *
         * @param [imageResourceId] Resource id of the image.
         * @param [scaleType] Scale type for the image view.
         * @return [ImageViewPagerFragment] Returns a new instance of
         * ImageViewPagerFragment fragment.
         */
        fun newInstance(
            imageResourceId: Int,
            scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
        ): ImageViewPagerFragment {
            val fragment = ImageViewPagerFragment()
            val args = Bundle()
            args.putInt(IMAGE_RESOURCE_KEY, imageResourceId)
            args.putSerializable(SCALE_TYPE_KEY, scaleType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads the image URL, image resource id and scale type from the arguments.
     * The scale type keeps its current value when none is given.
     *
     * @param [savedInstanceState] Last saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        m_ImageUrl = arguments?.getString(IMAGE_KEY)
        // getInt gives 0 when the key is absent, so instances built from a URL hold 0 here. The
        // value is null only when there are no arguments.
        m_ImageResourceId = arguments?.getInt(IMAGE_RESOURCE_KEY)
        // Only the resource-id overload stores a scale type. Otherwise the field keeps its
        // CENTER_CROP default.
        m_ScaleType = arguments?.getSerializable(SCALE_TYPE_KEY) as ImageView.ScaleType? ?: m_ScaleType
    }

    /**
     * Inflates the layout holding the image view.
     *
     * @param [inflater] - An object that is used to return the view hierarchy.
     * @param [container] - Returns the parent view.
     * @param [savedInstanceState] - The previous state.
     * @return [View] Creates an inflater that returns the view hierarchy binded to this Fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.image_fragment_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        // The scale type is applied before either image source is set, so both use it.
        imageView.scaleType = m_ScaleType

        m_ImageUrl?.let { imageUrl ->
            var bitmap : Bitmap? = null
            // bitmap is written by the listener during the background step and read in the
            // completion step. The completion step shows the image only if getImage calls the
            // listener before the background block returns. A null bitmap leaves the view empty.
            doAsync (
                {    // Load in the background thread.
                    AppManager.getInstance(view.context).getImage(imageUrl, ImageType.LOCATION, object : ImageFetchListener {
                        override fun onFetchedImage(image: Bitmap?) {
                            bitmap = image
                        }
                    })
                },
                { // Set the image after the background call is complete.
                    // The image view is looked up again and checked for null because this step
                    // runs later than the background load.
                    view.findViewById<ImageView>(R.id.imageView)?.let {
                        it.setImageBitmap(bitmap)
                    }
                }
            )
        }

        // This runs on the spot, so a resource image appears right away, while a URL image is set
        // only after the background load finishes.
        m_ImageResourceId?.let { resourceId ->
            view.findViewById<ImageView>(R.id.imageView).let {
                it.setImageResource(resourceId)
            }
        }
    }
}

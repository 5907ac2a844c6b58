/*
 * Shows one infographic described by an InfographicType that travels in the fragment arguments.
 * newInstance stores the type, onCreate reads it into m_InfographicType, and onViewCreated uses it
 * to fill the zoomable image, the header text and the header image. If the type has a url, tapping
 * the image opens that link. The arrow getters hand this view's arrow buttons to
 * ArrowNavigationHandler, so they work only while the view exists.
 */
package gov.lanvotro.apps.android.DOSCareers.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.tools.InfographicType
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.views.navigation.ArrowNavigationHandler

class InfographicFragment : Fragment(), ArrowNavigationHandler.ControlProvider {

    companion object {
        private const val INFOGRAPHIC_TYPE_KEY = "infographicType"
        /**
         * The type goes into the arguments Bundle rather than a field, so the fragment framework
         * restores it when it recreates the fragment.
         */
        fun newInstance(infographicType: InfographicType) = InfographicFragment().apply {
            arguments = Bundle().apply{
                putSerializable(INFOGRAPHIC_TYPE_KEY, infographicType)
            }
        }
    }

    private var m_InfographicType: InfographicType? = null

    /**
     * A missing key leaves m_InfographicType null, because the cast is to a nullable type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.get(INFOGRAPHIC_TYPE_KEY) as InfographicType?)?.let{ m_InfographicType = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.generic_infographic_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When m_InfographicType is null, the inflated layout is shown exactly as it is defined in
        // XML.
        m_InfographicType?.also { infographicType ->
            infographicType.infographic?.let { infographic ->
                view.findViewById<PhotoView>(R.id.infographic_imageView).setImageResource(infographic)
            } ?: view.findViewById<PhotoView>(R.id.infographic_imageView).setImageDrawable(null)

            // Tapping the infographic opens its link externally
            infographicType.url?.let { url ->
                PhotoViewAttacher(view.findViewById<PhotoView>(R.id.infographic_imageView)).setOnViewTapListener { _, _, _ ->
                    openExternalLink(url)
                }
            }

            // text is a string resource id resolved with getString; a null id sets the header
            // TextView to GONE.
            infographicType.text?.let { text ->
                view.findViewById<TextView>(R.id.header_textView).text = getString(text)
            } ?: run { view.findViewById<TextView>(R.id.header_textView).visibility = View.GONE }

            // A null image calls gone() on the header ImageView's parent, not on the ImageView
            // itself.
            infographicType.image?.let { image ->
                view.findViewById<ImageView>(R.id.header_imageView).setImageResource(image)
            } ?: view.findViewById<ImageView>(R.id.header_imageView).apply { (parent as View?)?.gone() }

        }
    }

    /**
     * view!! throws if this is called before onCreateView or after the view is destroyed.
     */
    override fun getLeftArrow(): View = view!!.findViewById<ImageButton>(R.id.leftArrow)
    override fun getRightArrow(): View = view!!.findViewById<ImageButton>(R.id.rightArrow)
    /**
     * Unlike the arrow getters, this returns null instead of throwing when there is no view.
     */
    override fun getScrollView() = view?.rootView
}

/*
 * Shows one Resource on a detail screen. newInstance stores the Resource in the fragment's
 * arguments under RESOURCE_KEY, and onCreate reads it back into m_Resource. onViewCreated then
 * copies the title, the optional image, the optional text and the optional link into the inflated
 * layout. Because the Resource goes into the arguments Bundle through putSerializable, the
 * Resource type must be Serializable.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Resource
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

class ResourceDetailFragment : DOSCareersFragment() {

    companion object {
        /**
         * newInstance writes with this key and onCreate reads with it, so both must use the same
         * value.
         */
        private const val RESOURCE_KEY = "resource"

        fun newInstance(resource: Resource): ResourceDetailFragment {
            val fragment = ResourceDetailFragment()

            val arguments = Bundle()
            arguments.putSerializable(RESOURCE_KEY, resource)

            fragment.arguments = arguments
            return fragment
        }
    }

    private var m_Resource: Resource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The field is filled here, before onCreateView and onViewCreated run, so the view code
        // can read it.
        m_Resource = arguments?.getSerializable(RESOURCE_KEY) as Resource
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.resource_detail_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val resource = m_Resource

        // With no Resource, every view keeps the content it was inflated with.
        if (resource != null) {
            // The title goes into two places: the title bar and the heading above the content.
            requireView().findViewById<TextView>(R.id.testYourselfResourceDetail_titleBar_text).text = resource.title
            requireView().findViewById<TextView>(R.id.testYourselfResourceDetail_resourceTitle_text).text = resource.title

            // The image and the body text are set only when their resource ids are non-null;
            // otherwise the layout's own defaults stay in place.
            val imageResourceId = resource.imageResId
            if (imageResourceId != null) {
                requireView().findViewById<ImageView>(R.id.testYourselfResourceDetail_image).setImageResource(imageResourceId)
            }

            val textResourceId = resource.textResId
            if (textResourceId != null) {
                requireView().findViewById<TextView>(R.id.testYourselfResourceDetail_textView).text = getString(textResourceId)
            }

            // With a link, the show-more button hands it to openExternalLink when clicked. Without
            // one, the button is set to GONE, so it also gives up its space in the layout.
            val externalLink = resource.link
            if (externalLink != null) {
                requireView().findViewById<Button>(R.id.testYourselfResourceDetail_showMore_button).setOnClickListener {
                    openExternalLink(externalLink)
                }
            } else {
                requireView().findViewById<Button>(R.id.testYourselfResourceDetail_showMore_button).visibility = View.GONE
            }
        }
    }

}

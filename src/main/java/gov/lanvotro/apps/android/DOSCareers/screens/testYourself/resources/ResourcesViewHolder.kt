/*
 * Holds one row of the resources list and writes a Resource's title into it.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.testYourself.resources

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Resource

class ResourcesViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The view is looked up once, at construction, so each rebind only has to set the text.
     */
    private val m_Title = view.findViewById<TextView>(R.id.testYourselfResourcesListItem_resourceName_text)

    fun initialize(resource: Resource) {
        m_Title.text = resource.title
    }

}

/*
 * Shows the animated process diagram for one ViewProcessType and opens a detail pager when one of
 * its buttons is tapped. newInstance packs the type and title into the fragment's arguments.
 * onCreate reads them back and loads Infographics/<FileName> from the app assets. It then builds
 * m_Infographic from the "infographics" object. onCreateView picks the layout by type, and
 * onViewCreated sets the title, animates the left-side layout and wires its buttons. A tap before
 * m_Infographic is set, or after loading failed, does nothing.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.viewProcess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Infographic
import gov.lanvotro.apps.android.DOSCareers.models.InfographicListItem
import gov.lanvotro.apps.android.DOSCareers.screens.viewProcess.viewProcessDetail.ViewProcessDetailPagerView
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessAnimation
import gov.lanvotro.apps.android.DOSCareers.tools.ViewProcessType
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment

import java.io.InputStream

import org.json.JSONObject

class ViewProcessWithAnimationScreen : DOSCareersFragment()
{
    companion object
    {
        // Type and title go through the arguments Bundle so that the system can recreate the
        // fragment with the same values.
        fun newInstance(viewProcessType: ViewProcessType, title: String): ViewProcessWithAnimationScreen
        {
            val fragment = ViewProcessWithAnimationScreen()
            val args = Bundle()
            args.putSerializable(PROCESS_TYPE_KEY, viewProcessType)
            args.putString(TITLE_KEY, title)
            fragment.arguments = args
            return fragment
        }

        const val PROCESS_TYPE_KEY = "processType"

        const val TITLE_KEY = "title"
    }

    private val INFOGRAPHICS_FOLDER = "Infographics"
    private val INFOGRAPHICS_KEY = "infographics"

    /**
     * Set in onCreate and read by onCreateView, so it is initialised before any view exists. With
     * no arguments the cast of null throws, so instances must come from newInstance.
     */
    private lateinit var m_ProcessType: ViewProcessType
    /**
     * Stays null if the asset cannot be read or parsed; the click listeners check it at tap time.
     */
    private var m_Infographic: Infographic? = null
    private var m_Title: String? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        this.m_ProcessType = this.arguments?.getSerializable(PROCESS_TYPE_KEY) as ViewProcessType
        this.m_Title = this.arguments?.getString(TITLE_KEY)

        // With no attached activity loading is skipped, but the type and title are already set, so
        // the view still builds.
        val application = this.activity?.application ?: return

        try
        {
            val inputStream: InputStream = application.assets.open(
                "$INFOGRAPHICS_FOLDER/${m_ProcessType.FileName}"
            )
            // use closes the reader and the stream under it, even if reading throws.
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            val jsonObject = JSONObject(jsonString).getJSONObject(INFOGRAPHICS_KEY)

            //  Parse json
            this.parseJSON(jsonObject)
        }
        catch (exception: Exception)
        {
            // A missing file, bad JSON or a missing "infographics" key all end here. The screen
            // still shows, and its buttons do nothing.
            ErrorManager.handleError(this::class.java, exception)
        }
    }

    override fun onCreateView
    (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Any type not listed gets no view, and Android then skips onViewCreated for this
        // fragment.
        val resourceId = when(this.m_ProcessType)
        {
            ViewProcessType.FSO -> R.layout.fso_process_view
            ViewProcessType.FSS -> R.layout.fss_process_view
            ViewProcessType.CS -> R.layout.civil_services_process_view
            ViewProcessType.Internships -> R.layout.internships_process_view
            else -> return null
        }

        return inflater.inflate(resourceId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        view.findViewById<TextView>(R.id.topTitle).text = "View Process - $m_Title"

        val leftSideLayout = view.findViewById<ViewGroup>(R.id.leftSideLayout)

        ViewProcessAnimation.animate(leftSideLayout)
        this.setClickListeners(leftSideLayout)
    }

    private fun setClickListeners(layout: ViewGroup)
    {
        // Only direct children are checked, so an ImageButton nested in another group gets no
        // listener.
        for (i in 0 until layout.childCount)
        {
            val child = layout.getChildAt(i)

            if (child !is ImageButton) continue

            child.setOnClickListener { view: View ->
                //  The last character of the button's resource name is the start index
                val resourceName = this.resources.getResourceEntryName(view.id)
                // Only one character is read: a resource name ending in 3 opens the pager at index
                // 3. A name ending in a letter falls back to 0, so usable indexes run from 0 to 9.
                val index = resourceName.last().toString().toIntOrNull() ?: 0
                // m_Infographic is read when the tap happens, not when the listener is set, so
                // taps work once parsing has finished.
                this.m_Infographic?.let { infographic ->
                    this.parentActivity?.changeFragment(
                        ViewProcessDetailPagerView.newInstance(
                            infographic = infographic,
                            index = index,
                            title = m_Title ?: "",
                            viewProcessType = this.m_ProcessType
                        )
                    )
                }
            }
        }
    }

    private fun parseJSON(jsonObject: JSONObject)
    {
        // m_Infographic is assigned only as the handler's last step, so a throw anywhere in
        // parsing, such as a missing "list" array, leaves it null.
        doAsync(
            handler = {

                //  Parse infographic
                val title = jsonObject.optString("title")
                val text = jsonObject.optString("text")
                val list = mutableListOf<InfographicListItem>()

                //  Parse list
                val listJson = jsonObject.getJSONArray("list")

                for (i in 0 until listJson.length())
                {
                    val item = listJson.getJSONObject(i)
                    // optString yields "" for a missing key, and "" is mapped to null, so a
                    // missing title and an empty title are treated the same.
                    val listItemTitle = item.optString("title", "").let {

                        if (it == "") null
                        else it
                    }
                    // A missing number and an explicit 0 both become null.
                    val number = item.optInt("number", 0).let {

                        if (it == 0) null
                        else it
                    }
                    val subtitle = item.optString("subtitle", "").let {

                        if (it == "") null
                        else it
                    }
                    // Unlike title and subtitle, a missing text stays "" instead of becoming null.
                    val listItemText = item.optString("text")

                    list.add(InfographicListItem(listItemTitle, subtitle, listItemText, number))
                }

                if (list.size > 1)
                {
                    // Null numbers sort first, and items with equal numbers keep their file order:
                    // numbers 2, none, 1 give none, 1, 2.
                    list.sortBy { it.number }
                }

                this.m_Infographic = Infographic(text, title, list)
            }
        )
    }
}

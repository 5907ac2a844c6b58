/*
 * Shows one world location: a swipeable image pager on top and, below it, a column of text views
 * built at runtime from a JSON asset bundled with the app. newInstance stores the WorldLocation in
 * the fragment arguments. onCreate reads it back and parses the matching asset into
 * m_LocationDetail. onViewCreated then resolves the colors, fills the pager and appends headers,
 * dividers, bullets, paragraphs, quotes and a footer to the contentTextView LinearLayout. Because
 * onCreate runs before onViewCreated, the parsed detail is ready when populateUI runs, and the
 * colors are set before any create helper reads them.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.learnAboutUs.locations

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.ContentType
import gov.lanvotro.apps.android.DOSCareers.models.LocationSectionContent
import gov.lanvotro.apps.android.DOSCareers.models.TextContent
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocation
import gov.lanvotro.apps.android.DOSCareers.models.WorldLocationDetail
import gov.lanvotro.apps.android.DOSCareers.tools.beginWithUpperCase
import gov.lanvotro.apps.android.DOSCareers.tools.dpToPx
import gov.lanvotro.apps.android.DOSCareers.tools.gone
import gov.lanvotro.apps.android.DOSCareers.tools.toList
import gov.lanvotro.apps.android.DOSCareers.tools.toParagraph
import gov.lanvotro.apps.android.DOSCareers.tools.toQuote
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.WorldLocationImagesListener
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ImagesAdapterForResources
import gov.lanvotro.apps.android.DOSCareers.views.adapters.ImagesAdapterForUrls
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import org.json.JSONObject

class LocationDetailScreen : DOSCareersFragment() {

    companion object {
        private const val LOCATION_KEY = "location"

        /**
         * The location travels in the arguments Bundle under LOCATION_KEY, so a fragment the
         * framework recreates gets the same location back in onCreate.
         */
        fun newInstance(worldLocation: WorldLocation): LocationDetailScreen {
            val fragment = LocationDetailScreen()
            val bundle = Bundle()
            bundle.putSerializable(LOCATION_KEY, worldLocation)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val WORLD_LOCATIONS_FOLDER = "Places"
    /**
     * Pixel sizes from dpToPx: a 1dp divider thickness and a 10dp spacing that the view builders
     * use as margins.
     */
    private val DIVIDER_HEIGHT = 1f.dpToPx
    private val DEFAULT_PADDING = 10f.dpToPx
    /**
     * Chooses the image source in loadImages: true asks AppManager for image URLs through a
     * listener, false looks up bundled drawables by country name.
     */
    private var USE_FIREBASE = false

    /**
     * These stay 0 until onViewCreated resolves them from color resources.
     */
    private var m_TextColor: Int = 0
    private var m_HeaderColor: Int = 0
    private var m_DividerColor: Int = 0

    private var m_WorldLocation: WorldLocation? = null
    /**
     * Stays null when the asset is missing or cannot be parsed, and populateUI then skips
     * everything but the country name.
     */
    private var m_LocationDetail: WorldLocationDetail? = null
    private var m_TabLayout: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast makes missing arguments yield null, and the fragment then loads no
        // detail at all.
        val worldLocation = arguments?.getSerializable(LOCATION_KEY) as WorldLocation?
        if (worldLocation != null) {
            m_WorldLocation = worldLocation

            activity?.let { act ->
                m_WorldLocation?.let { location ->
                    try {
                        // The asset name is "Places/places" plus the country passed through
                        // countryNameToFileName, plus ".json". A missing file or bad JSON is
                        // reported here and leaves m_LocationDetail null, so populateUI later adds
                        // only the country name.
                        val inputStream = act.assets.open("$WORLD_LOCATIONS_FOLDER/places" + countryNameToFileName(location.country) + ".json")
                        // use closes the reader once the whole file has been read into one string.
                        val json = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        // getJSONArray inside parseJSON throws when "content" is absent, and that
                        // lands in the catch below.
                        parseJSON(JSONObject(json))
                    } catch (e: Exception) {
                        ErrorManager.handleError(javaClass, e)
                    }
                }
            }
        }
    }

    /**
     * Only inflates the layout and keeps the tab layout here. Filling happens in onViewCreated
     * because the helpers call requireView, which throws until this method has returned a view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.world_locations_detail_view, container, false)
        m_TabLayout = view.findViewById(R.id.indicator_worldLocationDetail)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        m_TextColor = ContextCompat.getColor(view.context, R.color.dosblue)
        m_HeaderColor = ContextCompat.getColor(view.context, R.color.dosred)
        m_DividerColor = ContextCompat.getColor(view.context, R.color.divider_color)

        // Images load before the text, and both read m_WorldLocation, which onCreate has already
        // set.
        loadImages(view.context)
        populateUI(view)
    }

    private fun loadImages(context: Context) {
        m_WorldLocation?.let { worldLocation ->
            if (USE_FIREBASE) {
                // Runs when AppManager delivers URLs. It hides the progress bar and shows a
                // placeholder page with the indicator hidden when the list is empty. Otherwise it
                // builds one page per URL.
                object : WorldLocationImagesListener {
                    override fun onGotImages(images: List<String>) {
                        this@LocationDetailScreen.requireView().findViewById<ProgressBar>(R.id.progressBar)?.let { progressBar ->
                            progressBar.gone()
                        }

                        this@LocationDetailScreen.requireView().findViewById<ViewPager>(R.id.viewPager_worldLocationDetail)?.let { viewPager ->
                            if (images.isEmpty()) {
                                listOf(R.drawable.location_placeholder).let { placeholder ->
                                    viewPager.adapter = ImagesAdapterForResources(childFragmentManager, placeholder)

                                    m_TabLayout?.let {
                                        it.gone()
                                    }
                                }
                            } else {
                                viewPager.adapter = ImagesAdapterForUrls(childFragmentManager, images)
                            }

                            // The indicator is wired to the pager only for two or more pages. For
                            // example, one URL gives a single page and the tab layout is hidden.
                            if (images.size > 1) {
                                m_TabLayout?.setupWithViewPager(viewPager)
                            } else {
                                m_TabLayout?.let {
                                    it.gone()
                                }
                            }
                        }
                    }
                }.let { AppManager.getInstance(context).getLocationImages(worldLocation, it) }
            } else {
                // The local path is synchronous, so the progress bar is hidden right away instead
                // of waiting for a callback.
                val drawables = findDrawablesForLocation(worldLocation)
                this@LocationDetailScreen.requireView().findViewById<ProgressBar>(R.id.progressBar).gone()

                if (drawables.isEmpty()) {
                    this@LocationDetailScreen.requireView().findViewById<ViewPager>(R.id.viewPager_worldLocationDetail).let {
                        listOf(R.drawable.location_placeholder).let { placeholder ->
                            it.adapter = ImagesAdapterForResources(childFragmentManager, placeholder)
                        }
                    }
                } else {
                    this@LocationDetailScreen.requireView().findViewById<ViewPager>(R.id.viewPager_worldLocationDetail).let {
                        it.adapter = ImagesAdapterForResources(childFragmentManager, drawables)
                    }
                }

                // The placeholder and a single drawable both give size 0 or 1 here, so the tab
                // layout is hidden and a one-page pager gets no indicator.
                if (drawables.size > 1) {
                    m_TabLayout?.setupWithViewPager(this@LocationDetailScreen.requireView().findViewById(R.id.viewPager_worldLocationDetail))
                } else {
                    m_TabLayout?.let {
                        it.gone()
                    }
                }
            }
        }
    }

    /**
     * Uses reflection over the generated R.drawable class, where each declared field is a static
     * int holding a resource id. The ids come back in whatever order the reflection API lists the
     * fields.
     */
    private fun findDrawablesForLocation(worldLocation: WorldLocation): List<Int> {
        val drawablesToInclude = arrayListOf<Int>()
        // Lowercasing and swapping spaces for underscores matches Android resource naming. For
        // example, "South Africa" becomes "south_africa", and every drawable whose name contains
        // that text as whole underscore-separated words becomes a page ("niger" is not "nigeria").
        val country = worldLocation.country.toLowerCase().replace(" ", "_")

        // collect the ids of all drawables whose name contains the country
        R.drawable::class.java.declaredFields
                .filter { "_${it.name}_".contains("_${country}_") }.distinct().forEach {
                    // For a static field the object passed to getInt is ignored. A field that
                    // fails is reported and skipped, so the remaining ids are still collected.
                    try {
                        drawablesToInclude.add(it.getInt(R.drawable::class.java))
                    } catch (e: Exception) {
                        ErrorManager.handleError(javaClass, e)
                    }
                }

        return drawablesToInclude
    }

    /**
     * The curly apostrophe becomes a word break and ô becomes o. The words then pass through
     * beginWithUpperCase and are joined without separators. For example, "Côte d’Ivoire" yields
     * the words Cote, d and Ivoire before that step.
     */
    private fun countryNameToFileName(countryName: String): String {
        return countryName.replace("’", " ").replace("ô", "o").split(" ").map { it.beginWithUpperCase() }.joinToString("")
    }

    /**
     * The country name is shown even without parsed detail. The detail adds an optional title
     * header, then each section in order, then a footer.
     */
    private fun populateUI(view: View) {
        this@LocationDetailScreen.requireView().findViewById<TextView>(R.id.text_worldLocationDetailCountry).text = m_WorldLocation?.country
        m_LocationDetail?.let {
            // Collects the footer text: the date followed by a newline when present, then the
            // author. A date alone therefore ends in a newline.
            var content: String = ""
            val sections = it.sections

            if (!it.isEmpty(it.title)) {
                addView(createInitialHeaderView(view.context, it.title))
            }

            sections.forEach { section ->
                val hasTitle = section.title.length > 0
                // Untitled sections get neither a divider nor a header, so their content runs
                // straight on from the previous section.
                if (hasTitle) {
                    addView(createDivider(view.context))
                    addView(createHeaderTextView(view.context, section.title))
                }

                section.content.forEach { sectionContent ->
                    if (sectionContent.type == ContentType.LIST) {
                        addView(createBulletView(view.context, sectionContent.line))
                    } else if (sectionContent.type == ContentType.PARAGRAPH) {
                        addView(createBodyTextView(view.context, sectionContent.line))
                    } else if (sectionContent.type == ContentType.QUOTE) {
                        addView(createQuoteTextView(view.context, sectionContent.line))
                    }
                }
            }

            if (!it.isEmpty(it.date)) {
                content += "${it.date}\n"
            }

            if (!it.isEmpty(it.author)) {
                content += it.author
            }

            if (content.length > 0) { // if there is an author or date, add to bottom of content
                // The divider separates the footer from the body text.
                addView(createDivider(view.context))
                addView(createAuthorTextView(view.context, content))
            }
        }
    }

    /**
     * optString returns an empty string for a missing key, so absent country, city, title, author
     * or date fields become empty rather than failing. Only a missing "content" array aborts the
     * parse.
     */
    private fun parseJSON(jsonObject: JSONObject) {
        val country = jsonObject.optString("country")
        val city = jsonObject.optString("city")
        val detailTitle = jsonObject.optString("detailtitle")
        val author = jsonObject.optString("author")
        val date = jsonObject.optString("date")
        val sections = arrayListOf<LocationSectionContent>()

        val sectionObjects = jsonObject.getJSONArray("content")
        for (i in 0 until sectionObjects.length()) {
            val sectionObject = sectionObjects.getJSONObject(i)
            val title = sectionObject.optString("title", "")
            // Sections without an "order" key get 0 and so sort ahead of numbered ones.
            val order = sectionObject.optInt("order", 0)
            val locationSectionContent = arrayListOf<TextContent>()

            // Paragraphs, list items and quotes are parsed separately and then merged. Sorting by
            // each item's order interleaves them, so a list item with order 1 comes before a
            // paragraph with order 2.
            sectionObject.toParagraph()?.let { paragraph -> locationSectionContent.addAll(paragraph) }
            sectionObject.toList()?.let { list -> locationSectionContent.addAll(list) }
            sectionObject.toQuote()?.let { quote -> locationSectionContent.addAll(quote) }

            val orderedList =  locationSectionContent.sortedBy { it.order }

            sections.add(LocationSectionContent(order, title, orderedList))
        }

        // Sorting is stable, so sections with equal order keep their file order. Zero or one
        // section needs no sorting.
        if (sections.size > 1) { // sort the sections
            sections.sortBy { it.order }
        }

        m_LocationDetail = WorldLocationDetail(country, city, detailTitle, author, date, sections)
    }

    /**
     * The top title uses the header color, bold 17sp text and a bottom margin. Section headers use
     * the text color and the default size.
     */
    private fun createInitialHeaderView(context: Context, text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(m_HeaderColor)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = DEFAULT_PADDING
        textView.layoutParams = params
        return textView
    }

    private fun createHeaderTextView(context: Context, text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(m_TextColor)
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = DEFAULT_PADDING
        textView.layoutParams = params
        return textView
    }

    /**
     * Body text has no margin, so consecutive paragraphs sit directly under each other.
     */
    private fun createBodyTextView(context: Context, text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(m_TextColor)
        textView.ellipsize = TextUtils.TruncateAt.END
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = params
        return textView
    }

    /**
     * Quotes are told apart from paragraphs only by the italic style.
     */
    private fun createQuoteTextView(context: Context, text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(m_TextColor)
        textView.setTypeface(textView.typeface, Typeface.ITALIC)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = params
        return textView
    }

    private fun createBulletView(context: Context, text: String): View {
        // The container is passed only so LinearLayout parameters are generated from the layout's
        // XML. attachToRoot is false because addView does the attaching.
        val bulletView = LayoutInflater.from(context).inflate(R.layout.bullet_textview, requireView().findViewById<LinearLayout>(R.id.contentTextView), false)
        bulletView.findViewById<TextView>(R.id.textView).let {
            it.text = text
            it.setTextColor(m_TextColor)
        }

        return bulletView
    }

    /**
     * Every generated view goes to the end of contentTextView, so the call order in populateUI is
     * the on-screen order.
     */
    private fun addView(view: View) {
        (this@LocationDetailScreen.requireView().findViewById<LinearLayout>(R.id.contentTextView)).let {
            // Each view gets an id of its position plus one before being added. For example, the
            // first child of an empty container gets id 1 and the third gets id 3.
            view.id = it.childCount + 1
        }
        this@LocationDetailScreen.requireView().findViewById<LinearLayout>(R.id.contentTextView).addView(view)
    }

    /**
     * A 1dp colored line with 10dp of space above and below it.
     */
    private fun createDivider(context: Context): View {
        val divider = View(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT)
        params.bottomMargin = DEFAULT_PADDING
        params.topMargin = DEFAULT_PADDING
        divider.layoutParams = params
        divider.setBackgroundColor(m_DividerColor)
        return divider
    }

    private fun createAuthorTextView(context: Context, text: String): TextView {
        val textView = TextView(context)
        textView.text = text
        // The author color is looked up from the context on each call instead of being cached in a
        // field like the other colors.
        textView.setTextColor(ContextCompat.getColor(context, R.color.author_color))
        textView.ellipsize = TextUtils.TruncateAt.END
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = params
        return textView
    }
}

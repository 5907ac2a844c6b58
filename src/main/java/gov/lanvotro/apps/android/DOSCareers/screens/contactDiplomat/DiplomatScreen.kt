/*
 * Shows one diplomat's profile for the region passed in through the fragment arguments. When the
 * view is created, the screen asks AppManager for the diplomat record with itself as the listener.
 * It also loads the diplomat photo on a background block that waits for the image callback, then
 * hands the bitmap to setImage. onGotData stores the record in m_Diplomat and fills the name,
 * region text and a list of labelled rows. The email and Facebook buttons read m_Diplomat only
 * when tapped, so they do nothing until the data has arrived.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.Diplomat
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat.DiplomatInfoAdapter.DiplomatListItem
import gov.lanvotro.apps.android.DOSCareers.tools.Utilities
import gov.lanvotro.apps.android.DOSCareers.tools.parentActivity
import gov.lanvotro.apps.android.DOSCareers.tools.openExternalLink
import gov.lanvotro.apps.android.DOSCareers.tools.sendEmail
import gov.lanvotro.apps.android.DOSCareers.tools.showFirebaseErrorMessage
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DataManagerListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.ErrorManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ImageFetchListener
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestSource
import gov.lanvotro.apps.android.DOSCareers.tools.management.RequestType
import gov.lanvotro.apps.android.DOSCareers.tools.management.doAsync
import gov.lanvotro.apps.android.DOSCareers.views.fragments.DOSCareersFragment
import java.util.concurrent.CountDownLatch

class DiplomatScreen : DOSCareersFragment(), DataManagerListener {

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads; both must use the same key.
         */
        private const val REGION_KEY = "region"

        /**
         * Puts the region in the fragment arguments rather than a field, so onCreate can read it
         * back when the system recreates the fragment.
         */
        fun newInstance(diplomatRegion: DiplomatRegion): DiplomatScreen {
            val screen = DiplomatScreen()
            val bundle = Bundle()
            bundle.putSerializable(REGION_KEY, diplomatRegion)
            screen.arguments = bundle

            return screen
        }
    }

    /**
     * Null when the fragment was built without newInstance; in that case no diplomat data or photo
     * is requested.
     */
    private var m_Region: DiplomatRegion? = null
    /**
     * Set only in onGotData; it stays null when the snapshot is missing or mapping fails.
     */
    private var m_Diplomat: Diplomat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.m_Region = arguments?.getSerializable(REGION_KEY) as DiplomatRegion?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.diplomat_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val region = this.m_Region

        if (region != null) {
            var image: Bitmap? = null

            // The answer comes back asynchronously through onGotData on this fragment.
            AppManager.getInstance(view.context).getData(RequestType(RequestSource.DIPLOMATS, region.regionName), this)
            doAsync({ // Get the image on a background thread.
                val path = Utilities.regionToDiplomatPhotoStorageUrl(region.regionName)
                // A count of one makes the background block wait for the single onFetchedImage
                // call, so the UI block sees the image that the callback assigned.
                val latch = CountDownLatch(1)
                AppManager.getInstance(view.context).getImage(path, ImageType.DIPLOMAT, object : ImageFetchListener {
                    override fun onFetchedImage(bitmap: Bitmap?) {
                        image = bitmap
                        latch.countDown()
                    }
                })
                latch.await()
            }, {
                // Update UI
                setImage(image)
            })
        }

        // Does nothing if the diplomat record or its email is still null.
        this.requireView().findViewById<ImageButton>(R.id.contactUs_email_button).setOnClickListener {
            val email = this.m_Diplomat?.email

            if (email != null) {
                sendEmail(arrayOf<String>(email), null)
            }
        }

        this.requireView().findViewById<ImageButton>(R.id.contactUs_facebook_button).setOnClickListener {
            val facebook = this.m_Diplomat?.facebook

            if (facebook != null) {
                openExternalLink(facebook)
            }
        }

        this.requireView().findViewById<TextView>(R.id.contactUs_changeLocation_text).setOnClickListener {
            // Nothing happens when parentActivity is null.
            parentActivity?.changeFragment(ChangeLocationScreen())
        }
    }

    /**
     * A null snapshot shows the Firebase error message; an exception while mapping or filling the
     * UI goes to ErrorManager instead of crashing.
     */
    override fun onGotData(dataSnapshot: DataSnapshot?) {
        if (dataSnapshot == null) {
            showFirebaseErrorMessage()
            return
        }

        try {
            // getValue may yield null, and populateUI then returns without touching the views.
            this.m_Diplomat = dataSnapshot.getValue(Diplomat::class.java)
            populateUI(this.m_Diplomat)
        }
        catch (e: Exception) {
            ErrorManager.handleError(this::class.java, e)
        }
    }

    /**
     * The image is applied 500 ms after posting. A null image shows the placeholder drawable. With
     * no view, because the screen was left, nothing is shown.
     */
    fun setImage(image: Bitmap?) {
        this.view?.findViewById<ImageView>(R.id.contactUs_diplomat_image)?.postDelayed( {

            if (image == null) {
                this.view?.findViewById<ImageView>(R.id.contactUs_diplomat_image)?.setImageResource(R.drawable.diplomat_placeholder)
            }
            else {
                this.view?.findViewById<ImageView>(R.id.contactUs_diplomat_image)?.setImageBitmap(image)
            }
        }, 500)
    }

    private fun populateUI(diplomat: Diplomat?) {
        // Also guards the requireView calls below for a fragment that has no activity.
        if (diplomat == null || parentActivity == null) {
            // Not initialized yet
            return
        }

        this.requireView().findViewById<TextView>(R.id.contactUs_diplomatName_text).text = diplomat.title
        // The second line falls back to "-"; for example, a region named "Northeast" with no
        // supportstates shows "Northeast" then "-".
        this.requireView().findViewById<TextView>(R.id.contactUs_regionName_text).text = "${this.m_Region?.regionName}\n${diplomat.supportstates ?: "-"}"

        // Only non-null fields become rows, always in this fixed order. For example, a diplomat
        // with only tours and education set gives two rows: "Tours", then "Education".
        val list = arrayListOf<DiplomatListItem>()
        diplomat.tours?.let { list.add(DiplomatListItem("Tours", it)) }
        diplomat.careertrack?.let { list.add(DiplomatListItem("Career Track", it)) }
        diplomat.years?.let { list.add(DiplomatListItem("Years of Service", it)) }
        diplomat.lastpost?.let { list.add(DiplomatListItem("Last Post", it)) }
        diplomat.priorcareer?.let { list.add(DiplomatListItem("Prior Career", it)) }
        diplomat.location?.let { list.add(DiplomatListItem("Location", it)) }
        diplomat.language?.let { list.add(DiplomatListItem("Languages", it)) }
        diplomat.education?.let { list.add(DiplomatListItem("Education", it)) }
        diplomat.experience?.let { list.add(DiplomatListItem("Interesting Experience", it)) }

        this.requireView().findViewById<RecyclerView>(R.id.contactUs_recyclerView).layoutManager = LinearLayoutManager(this.requireView().findViewById<RecyclerView>(R.id.contactUs_recyclerView).context)
        // A new adapter replaces any list shown by an earlier populateUI call.
        this.requireView().findViewById<RecyclerView>(R.id.contactUs_recyclerView).adapter = DiplomatInfoAdapter(list)
        this.requireView().findViewById<RecyclerView>(R.id.contactUs_recyclerView).addItemDecoration(DividerItemDecoration(this.requireView().findViewById<RecyclerView>(R.id.contactUs_recyclerView).context, DividerItemDecoration.VERTICAL))
    }
}

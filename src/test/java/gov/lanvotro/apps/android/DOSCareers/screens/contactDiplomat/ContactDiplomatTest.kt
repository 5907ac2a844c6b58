/*
 * Robolectric tests that drive the contact-diplomat activity through its fragments. They cover
 * picking a state in the chooser dialog, picking a region when a state lies in several, the
 * diplomat screen and its actions, choosing by device location, and a failed data read. The
 * activity extension helpers drain the main looper after each click, so the next check reads a
 * settled fragment container. Some tests set appManager.selectedDiplomat before start() so the
 * activity opens straight on a diplomat. Others wait for the change-location screen first. Stored
 * settings are read through inBackground and polled with waitFor.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.DiplomatRegion
import gov.lanvotro.apps.android.DOSCareers.models.ImageType
import gov.lanvotro.apps.android.DOSCareers.models.USState
import gov.lanvotro.apps.android.DOSCareers.tools.US_STATES
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.DOSLocationManager
import gov.lanvotro.apps.android.DOSCareers.tools.management.ImageFetchListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ContactDiplomatTest : AppTest() {

    /**
     * Runs every task already queued on the main looper, so posted fragment transactions and
     * callbacks take effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun start() = Robolectric.buildActivity(ContactDiplomatSectionActivity::class.java).setup().get()

    /**
     * The fragment now held by R.id.fragmentContainer; tests check its type to tell which screen
     * is shown.
     */
    private val ContactDiplomatSectionActivity.current get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun ContactDiplomatSectionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idling after the click means a fragment change posted by the click has run when this
     * returns.
     */
    private fun ContactDiplomatSectionActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** Lays the whole list out and gives its rows. */
    private fun rows(rv: RecyclerView): List<View> {
        // Only rows inside the bounds get view holders, so a height of 20000 px gives every
        // position a holder and the !! below holds; a longer list would fail on a null holder.
        rv.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 800, 20000)
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun ContactDiplomatSectionActivity.pickState(name: String) {
        click(R.id.contactUsChangeLocation_selectState_button)
        // The state chooser is found by the tag "TAG"; the cast throws if another fragment holds
        // that tag.
        val dialog = supportFragmentManager.findFragmentByTag("TAG") as ChooseUSStateDialog
        val states = rows(dialog.requireView().findViewById(R.id.chooseUSStateDialog_recyclerView))
        // Checks that the rows are exactly US_STATES in order, so the index found below points at
        // the named state's row.
        assertEquals(US_STATES.map { it.name }, states.map { (it as TextView).text.toString() })
        // An unknown name gives indexOfFirst -1, which makes this lookup throw.
        states[US_STATES.indexOfFirst { it.name == name }].performClick()
        idle()
    }

    /** Waits until the diplomat screen shows its data and photo; gives the photo's width. */
    private fun ContactDiplomatSectionActivity.diplomatShown(): Int {
        // Each poll moves the main looper clock 100 ms on, so delayed posts such as showing the
        // photo get to run.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            current is DiplomatScreen && text(R.id.contactUs_diplomatName_text) != "" &&
                findViewById<ImageView>(R.id.contactUs_diplomat_image).drawable != null
        }
        // Pixel width of the shown bitmap; tests use it to tell the fetched photo from the
        // placeholder.
        return (findViewById<ImageView>(R.id.contactUs_diplomat_image).drawable as BitmapDrawable).bitmap.width
    }

    private fun ContactDiplomatSectionActivity.regionRows() =
        rows(findViewById(R.id.regionSelect_regions_recyclerView))

    @Test
    fun choosingAStateOpensItsDiplomatOrTheRegionList() {
        val a = start()
        waitFor { a.current is ChangeLocationScreen }
        // District of Columbia lies in two regions, so the region chooser opens instead of a
        // diplomat.
        a.pickState("District of Columbia")
        assertTrue(a.current is ChooseRegionScreen)
        // The picked state gets one child view in this layout here, unlike Virginia below.
        assertEquals(1, a.findViewById<android.view.ViewGroup>(R.id.regionSelect_state_layout).childCount)
        val regions = a.regionRows()
        assertEquals(listOf("Capital Area", "Mid-Atlantic"), regions.map { (it as TextView).text.toString() })
        regions[1].performClick()
        a.diplomatShown()
        // The region text is the name, a newline, then the region's states joined by ", ".
        assertEquals("Mid-Atlantic\nDistrict of Columbia, Maryland, Virginia", a.text(R.id.contactUs_regionName_text))
        // The screen changes leave no back stack entries to return through.
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)

        a.click(R.id.contactUs_changeLocation_text)
        // Oregon lies in a single region, so its diplomat opens without the region list.
        a.pickState("Oregon")
        a.diplomatShown()
        assertEquals("Ruben Okafor", a.text(R.id.contactUs_diplomatName_text))
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)
        // The choice is stored under the "selectedDiplomat" setting; this polls until it holds the
        // region name.
        waitFor { inBackground { appManager.getAppSetting("selectedDiplomat") }?.value == "Pacific West" }

        // Virginia is in two regions but has no state layout
        a.click(R.id.contactUs_changeLocation_text)
        a.pickState("Virginia")
        assertEquals(0, a.findViewById<android.view.ViewGroup>(R.id.regionSelect_state_layout).childCount)
        assertEquals(2, a.regionRows().size)
    }

    @Test
    fun choosingByCurrentLocationAsksForThePermission() {
        val a = start()
        waitFor { a.current is ChangeLocationScreen }
        // Clicks the location button and checks that fine location is the only permission asked
        // for. Then it feeds the given result back through onRequestPermissionsResult, as the
        // system would.
        fun answer(result: Int) {
            a.click(R.id.contactUsChangeLocation_currentLocation_button)
            val request = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
            // Granting on the app shadow as well keeps later permission checks in line with the
            // result passed in.
            if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            idle()
        }
        answer(PERMISSION_DENIED)
        // A denial shows this toast and the screen stays as it was.
        assertEquals("Unable to get the location because the required permission was denied.", ShadowToast.getTextOfLatestToast())
        answer(PERMISSION_GRANTED) // no last known location yet
        assertTrue(a.current is ChangeLocationScreen)

        // A last known location for the network provider; the stubbed geocoder below decides which
        // state it maps to.
        val location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 45.5; longitude = -122.7 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location)
        // Reflection reaches the Geocoder held by the app's location manager, so the test can set
        // the addresses it returns.
        val locationManager = AppManager::class.java.getDeclaredField("m_LocationManager").apply { isAccessible = true }.get(appManager)
        val geocoder = DOSLocationManager::class.java.getDeclaredField("m_Geocoder").apply { isAccessible = true }.get(locationManager)
        // Ontario comes first, yet the Oregon diplomat is expected, so an admin area that is not a
        // listed state does not end the lookup.
        shadowOf(geocoder as Geocoder).setFromLocation(listOf("Ontario", "Oregon").map { Address(Locale.US).apply { adminArea = it } })
        // No permission answer is given this time, because the grant above still holds.
        a.click(R.id.contactUsChangeLocation_currentLocation_button)
        a.diplomatShown()
        assertEquals("Ruben Okafor", a.text(R.id.contactUs_diplomatName_text))
    }

    @Test
    fun diplomatScreenShowsTheDiplomatAndItsActions() {
        waitFor { // the start's content refresh puts the photo into the image cache
            // waitFor repeats the fetch until it yields a non-null bitmap.
            inBackground {
                var photo: Bitmap? = null
                // photo is returned right after getImage, so a non-null result needs the listener
                // to have been called before getImage returned.
                appManager.getImage("diplomatPhotos/Mid_Atlantic.jpg", ImageType.DIPLOMAT, object : ImageFetchListener {
                    override fun onFetchedImage(bitmap: Bitmap?) { photo = bitmap }
                })
                photo
            } != null
        }
        // Presetting the selected region makes the activity open on its diplomat rather than the
        // change-location screen.
        appManager.selectedDiplomat = DiplomatRegion("Mid-Atlantic", emptyList())
        val a = start()
        // This width tells the fetched photo apart from the placeholder width checked in a later
        // test.
        assertEquals(64, a.diplomatShown())
        assertEquals("Dana Whitfield", a.text(R.id.contactUs_diplomatName_text))
        // Each row carries a header; all nine are expected here, while the Capital Area diplomat
        // shows seven.
        val headers = rows(a.findViewById(R.id.contactUs_recyclerView)).map { it.findViewById<TextView>(R.id.contactUsListItem_header).text }
        assertEquals(listOf("Tours", "Career Track", "Years of Service", "Last Post", "Prior Career", "Location",
            "Languages", "Education", "Interesting Experience"), headers)

        a.click(R.id.contactUs_email_button)
        // Email goes through a chooser that wraps the send intent; its EXTRA_EMAIL holds the
        // region's address.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)
        assertEquals(listOf("mid.atlantic.diplomat@example.invalid"), email!!.toList())

        a.click(R.id.contactUs_facebook_button)
        // The link button starts nothing at once. It first shows an alert, and only the positive
        // button opens the page.
        assertNull(shadowOf(a).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val browser = shadowOf(a).nextStartedActivity
        // Action and URL are compared as one pair, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW to "https://example.invalid/mid-atlantic-diplomat", browser.action to browser.dataString)

        // The change-location text on the diplomat screen goes back to the chooser screen.
        a.click(R.id.contactUs_changeLocation_text)
        assertTrue(a.current is ChangeLocationScreen)
    }

    @Test
    fun leavingBeforeThePhotoIsShownIsSafe() {
        appManager.selectedDiplomat = DiplomatRegion("Capital Area", emptyList())
        val a = start()
        waitFor { a.current is DiplomatScreen && a.text(R.id.contactUs_diplomatName_text) != "" }
        waitForBackground() // the photo is read; it is shown 500 ms later
        // Leaving now means the delayed photo post runs after the diplomat screen is gone.
        a.click(R.id.contactUs_changeLocation_text)
        // Moving the clock one second on lets that post run; the test passes if nothing throws and
        // the chooser stays shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(a.current is ChangeLocationScreen)
    }

    @Test
    fun diplomatWithoutLinkStatesOrPhotoShowsPlaceholders() {
        appManager.selectedDiplomat = DiplomatRegion("Capital Area", emptyList())
        val a = start()
        assertEquals(96, a.diplomatShown()) // diplomat_placeholder
        // With no states in the region, the second line shows "-".
        assertEquals("Capital Area\n-", a.text(R.id.contactUs_regionName_text))
        // Fewer rows than the nine for Mid-Atlantic.
        assertEquals(7, rows(a.findViewById(R.id.contactUs_recyclerView)).size)
        a.click(R.id.contactUs_facebook_button)
        // Without a link the button shows no alert.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun failedReadShowsTheErrorDialog() {
        val a = start()
        waitFor { a.current is ChangeLocationScreen }
        idle() // regions read
        // Points the stub database at missing.json so the next read fails; the finally block
        // clears the property so later tests read normally.
        System.setProperty("stubs.database", "missing.json")
        try {
            a.pickState("Oregon")
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            System.clearProperty("stubs.database")
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The read failure shows this message in an alert.
        assertEquals("Unable to retrieve data.", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // After dismissal the diplomat name stays empty.
        assertEquals("", a.text(R.id.contactUs_diplomatName_text))
    }

    @Test
    fun theChosenRegionIsRememberedAcrossStarts() {
        val a = start()
        waitFor { a.current is ChangeLocationScreen }
        a.pickState("District of Columbia")
        a.regionRows()[0].performClick()
        a.diplomatShown()
        // Waits until the chosen region is stored, so the next start can load it.
        waitFor { inBackground { appManager.getAppSetting("selectedDiplomat") }?.value == "Capital Area" }

        resetAppManager() // next start
        // Rerunning onCreate on the fresh AppManager loads the stored region; the wait below holds
        // until selectedDiplomat is set.
        app.onCreate()
        waitFor { appManager.selectedDiplomat != null }
        val b = start()
        b.diplomatShown()
        assertEquals("Mara Lindqvist", b.text(R.id.contactUs_diplomatName_text))

        // The test expects a region name missing from the region data to send the activity to the
        // change-location screen.
        appManager.selectedDiplomat = DiplomatRegion("Great Plains", emptyList())
        val c = start()
        waitFor { c.current is ChangeLocationScreen }
    }

    @Test
    fun regionsAreParsedAndFoundByStateName() {
        // The view model reads the regions by itself, so lookups are polled until the read is
        // done.
        val model = ContactDiplomatViewModel(app)
        waitFor { model.getRegionForState(USState("Oregon", "")).isNotEmpty() }
        // The lookup goes by name alone: Oregon with an empty code finds its region, whose states
        // carry codes.
        assertEquals(listOf(USState("California", "CA"), USState("Oregon", "OR"), USState("Washington", "WA")),
            model.getRegionForState(USState("Oregon", "")).single().states)
        assertEquals(listOf("Capital Area", "Mid-Atlantic"), model.getRegionForState(USState("Virginia", "VA")).map { it.regionName })
        // A state in no region gives an empty list.
        assertTrue(model.getRegionForState(USState("Texas", "TX")).isEmpty())
    }
}

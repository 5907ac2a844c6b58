package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.content.res.AssetManager
import android.view.View
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.CareerTrack
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.InteractiveExperienceStartScreen
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.interactiveExperience.ScenarioType
import gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath.foreignService.pathDetail.CareerPathDetailPictureScreen
import gov.lanvotro.apps.android.DOSCareers.tools.CAREER_TRACK_AREAS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class InteractiveExperienceTest : CareerPathTestBase() {

    private fun header(f: androidx.fragment.app.Fragment = screen.page) = text(R.id.interactiveQuestion_headerTitle_text, f)
    private fun choose(button: Int) = click(button, screen.page)

    @Test
    fun earthquakeScenario() {
        open("Foreign Service", "Consular")
        click(R.id.chooseTrackDetail_earthquake_button)
        assertEquals("Earthquake", header(screen))
        assertEquals(View.GONE, screen.v<View>(R.id.secondChoice).visibility)
        click(R.id.firstChoice)
        assertEquals("Morning after the quake", header())
        assertEquals("Open a help desk at the embassy", text(R.id.secondChoice, screen.page))
        choose(R.id.firstChoice)
        assertEquals("At the hospital", header())
        back()
        assertEquals("Morning after the quake", header())
        choose(R.id.secondChoice)
        assertEquals(View.GONE, screen.page.v<View>(R.id.secondChoice).visibility)
        choose(R.id.firstChoice)
        assertEquals("Travel documents", header())
        assertEquals("The End", text(R.id.firstChoice, screen.page))
        // Back from the end, the choice moves forward again.
        back()
        choose(R.id.firstChoice)
        assertEquals("Travel documents", header())
        choose(R.id.firstChoice)
        assertTrue(screen is CareerPathDetailPictureScreen)
    }

    /** Hosts a scenario screen with its own scenarios.json. */
    class Host : TopLevelActivity() {
        override fun getAssets(): AssetManager = assetsWith
        companion object { lateinit var assetsWith: AssetManager }
    }

    @Test
    fun trackWithoutFirstScenarioStillShowsSecond() {
        val zip = File.createTempFile("scenarios", ".zip").apply { deleteOnExit() }
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/Careers/scenarios.json"))
            it.write("""{"careerTrackConsular":{"scenariosTradeSummit":[{"node":"0","header":"Summit"},{"node":"1","buttontext":"Go"}]}}""".toByteArray())
        }
        Host.assetsWith = AssetManager().apply { addAssetPath(zip.path) }
        activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val track = CareerTrack("Consular", null, null, null, null, null, listOf(), CAREER_TRACK_AREAS[0])
        activity.setInitialFragment(InteractiveExperienceStartScreen.newInstance(track, ScenarioType.TRADE_SUMMIT))
        idle()
        assertEquals("Summit", header(screen))
        assertEquals("Go", text(R.id.firstChoice))
    }
}

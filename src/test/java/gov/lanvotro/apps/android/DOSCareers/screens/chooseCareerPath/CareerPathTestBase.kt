package gov.lanvotro.apps.android.DOSCareers.screens.chooseCareerPath

import android.app.AlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.screens.TopLevelActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Drives the section from ChooseACareerPathSectionActivity; the tall screen lays out every row. */
@Config(qualifiers = "w400dp-h2400dp")
abstract class CareerPathTestBase : AppTest() {
    lateinit var activity: TopLevelActivity

    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    val Fragment.page: Fragment get() = childFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** Starts the section and taps the rows with these labels, one screen after another. */
    fun open(vararg rows: String) {
        activity = Robolectric.buildActivity(ChooseACareerPathSectionActivity::class.java).setup().get()
        idle()
        rows.forEach { row(it).performClick(); idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    fun text(id: Int, f: Fragment = screen) = f.v<TextView>(id).text.toString()
    fun click(id: Int, f: Fragment = screen) { f.v<View>(id).performClick(); idle() }
    fun back(f: Fragment = screen) { f.requireView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); idle() }

    fun find(v: View, p: (View) -> Boolean): View? =
        if (p(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), p) } }

    /** The first text of each row of the list on [f]. */
    fun rowTexts(f: Fragment = screen): List<String> {
        val list = find(f.requireView()) { it is RecyclerView } as RecyclerView
        return (0 until list.childCount).map { (find(list.getChildAt(it)) { it is TextView } as TextView).text.toString() }
    }

    fun row(label: String): View {
        var v = find(screen.requireView()) { it is TextView && it.text.toString() == label }!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** The link dialog asks first; OK opens the browser at [url]. */
    fun assertLinkOpens(url: String) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)
    }

    fun <T> Any.field(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    fun Any.setField(name: String, value: Any?) =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}

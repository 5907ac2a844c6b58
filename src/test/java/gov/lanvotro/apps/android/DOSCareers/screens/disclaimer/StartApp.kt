package gov.lanvotro.apps.android.DOSCareers.screens.disclaimer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import gov.lanvotro.apps.android.DOSCareers.AppTest
import gov.lanvotro.apps.android.DOSCareers.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Starts the app as a device's launcher would: the MAIN/LAUNCHER activity of the manifest, found by the package manager. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
    return build(intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Builds the activity the app started last, as the system would. */
fun followStart(): Activity = build(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

@Suppress("UNCHECKED_CAST")
private fun build(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        .also { ShadowLooper.idleMainLooper() }

/** What [activity] shows: its class, the fragment on screen and the visible texts. */
fun describe(activity: Activity): String {
    val fragment = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentContainer)
    val texts = mutableListOf<String>()
    fun collect(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
        if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
    }
    collect(activity.window.decorView)
    return "activity: ${activity.javaClass.simpleName}\nfragment: ${fragment?.javaClass?.simpleName}\ntexts:\n" +
        texts.joinToString("\n") { "  $it" }
}

/** The README's start command (mvn -B -q test -Dtest=StartApp): starts the app and prints its first screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {
    @Test
    fun start() = println(describe(launch()))
}

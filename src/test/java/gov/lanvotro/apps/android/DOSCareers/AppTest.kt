package gov.lanvotro.apps.android.DOSCareers

import android.content.Context
import android.os.AsyncTask
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import gov.lanvotro.apps.android.DOSCareers.tools.SingletonHolder
import gov.lanvotro.apps.android.DOSCareers.tools.management.AppManager
import org.junit.After
import org.junit.Before
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the Robolectric tests. Robolectric makes a new MainApplication for each test but keeps
 * static state, so the AppManager singleton is dropped after each test and the next test's
 * application builds its own (with its own Room database).
 */
abstract class AppTest {

    companion object {
        /** A class rule: while the class runs, remote config can't be fetched, so a start refreshes nothing. */
        fun withoutRemoteConfig() = object : ExternalResource() {
            override fun before() { System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "missing/remote-config.json") }
            override fun after() { System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY) }
        }
    }

    val app: MainApplication
        get() = RuntimeEnvironment.getApplication() as MainApplication

    val appManager: AppManager
        get() = AppManager.getInstance(app)

    /** Runs the main looper and lets background tasks work until [done] holds or 5 s pass. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
        }
    }

    /** The app's background tasks (AsyncTask, doAsync) started during the test and not yet finished. */
    private val running = AtomicInteger()

    @Before
    fun countBackgroundTasks() {
        ShadowPausedAsyncTask.overrideExecutor { task ->
            running.incrementAndGet()
            AsyncTask.THREAD_POOL_EXECUTOR.execute { try { task.run() } finally { running.decrementAndGet() } }
        }
    }

    /** Waits until the app's background tasks have finished, then runs what they handed to the main thread. */
    fun waitForBackground() {
        waitFor { running.get() == 0 }
        ShadowLooper.idleMainLooper()
    }

    /** Runs [block] on a background thread, as Room requires, and waits for its result. */
    fun <T> inBackground(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.start()
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    /** A later start of the app: a new AppManager over the same stored data, then MainApplication.onCreate. */
    fun restart() {
        resetAppManager()
        app.onCreate()
    }

    @After
    fun resetAppManager() {
        val holder: SingletonHolder<AppManager, Context> = AppManager.Companion
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(holder, null)
        val constructor = AppManager::class.java.getDeclaredConstructor(Context::class.java)
        constructor.isAccessible = true
        val creator: (Context) -> AppManager = { constructor.newInstance(it) }
        SingletonHolder::class.java.getDeclaredField("creator").apply { isAccessible = true }.set(holder, creator)
    }
}

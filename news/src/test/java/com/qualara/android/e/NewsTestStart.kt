package com.qualara.android.e

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.activity.SplashActivity
import com.qualara.android.e.fragment.MyNewsFragment
import com.qualara.android.e.preference.Prefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.content.ContentServer

/** Opens the app from its launcher as a device would, with the content stand-in up; returns what the start opens next. */
fun startApp(firstRun: Boolean = false, deepLink: String? = null): Intent {
    ContentServer.start()
    Prefs.isFirstTime = firstRun
    val launch = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
    deepLink?.let { launch.data = Uri.parse(it) }
    return nextStarted(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get())
}

/** Runs the main looper, as the device does between frames, until [done] holds (at most 30 s). */
fun waitFor(done: () -> Boolean) {
    // 300 rounds with a 100 ms sleep each give about 30 s of real time.
    repeat(300) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(100)
    }
    // One last look after the loop, so a condition met during the final sleep still passes.
    check(done()) { "timed out" }
}

/** The next activity the app starts, from the given screen or from its application context. */
fun nextStarted(from: Activity? = null): Intent {
    var started: Intent? = null
    waitFor {
        // nextStartedActivity takes the intent off the list, so each call returns the next start.
        // The application context is asked when the screen has started nothing.
        started = from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        started != null
    }
    return started!!
}

/** The home screen as a later run of the app opens it, once its feed is shown. */
fun openHome(): HomeActivity {
    MyNewsFragment.shouldLaunchMyNews = false
    val home = Robolectric.buildActivity(HomeActivity::class.java, startApp()).setup().get()
    waitFor { home.list(R.id.enews_recycler).adapter?.itemCount ?: 0 > 0 }
    return home
}

val HomeActivity.navController: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

/** The view of the screen the navigation shows. */
val HomeActivity.screen: View
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last().requireView()

fun HomeActivity.list(id: Int): RecyclerView = findViewById(id)

/** The texts shown under a view, laid out at a phone's size so that lists bind their rows. */
fun View.texts(): List<String> {
    // Lists bind rows only once they are measured and laid out. Without this, an unattached screen
    // shows no rows to read.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    val texts = mutableListOf<String>()
    fun collect(view: View) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }
    collect(this)
    return texts
}

/** Taps the shown text [text] under this view, or the row it sits in when the text itself takes no taps. */
fun View.tapText(text: String) {
    // Called for its layout, so that list rows exist before the search.
    texts()
    fun find(view: View): View? {
        if (view is TextView && view.text.toString().trim() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
    // The first match in depth-first order wins.
    var target = find(this) ?: error("no \"$text\" shown")
    // Climbs to the nearest ancestor with a click listener. If none has one, the topmost view is
    // clicked.
    while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
    target.performClick()
}

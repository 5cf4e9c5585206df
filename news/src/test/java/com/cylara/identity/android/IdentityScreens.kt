package com.cylara.identity.android

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.android.integration.IdentityContract
import com.cylara.identity.android.integration.IdentityResult
import com.cylara.identity.android.view.LoadingStateButton
import com.cylara.identity.startIdentity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the SDK as the app does, signed out: the SDK keeps its session in memory for the
 * process, which tests share.
 */
fun startSignedOut() {
    startIdentity()
    // Tests share the process and so the session, so a session left by an earlier test is ended
    // here.
    if (IdentitySDK.isAuthenticated) runBlocking { IdentitySDK.logout("Test", "Test") }
}

/** Drives the identity screens as a user does: opens IdentityActivity, types into fields, taps. */
class IdentityScreens(intent: Intent) {
    constructor(args: IdentityArgs) :
        this(IdentityContract.makeIntentWithoutResult(RuntimeEnvironment.getApplication(), args))

    /**
     * setup() takes the activity through create, start and resume.
     */
    val controller = Robolectric.buildActivity(IdentityActivity::class.java, intent).setup()
    val activity: IdentityActivity = controller.get()

    init {
        // Lets the first screen appear before any caller reads screen.
        settle()
    }

    /** The screen on top of the identity navigation. */
    val screen: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.last()

    /** What the activity hands back to the app through IdentityContract. */
    val result: IdentityResult
        get() = IdentityContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    /**
     * Fields that wrap an EditText get the text in their first inner EditText.
     */
    fun type(id: Int, text: String) {
        (view(id) as? EditText ?: descendants(view(id)).filterIsInstance<EditText>().first()).setText(text)
        settle()
    }

    /** Taps the view once it is enabled, as a user can only then. */
    fun tap(id: Int) {
        // A LoadingStateButton is tapped through its inner button_loading view.
        val view = view(id).let { (it as? LoadingStateButton)?.findViewById(R.id.button_loading) ?: it }
        waitFor { view.isEnabled }
        view.performClick()
        settle()
    }

    /** Taps the shown text that contains [text]. */
    fun tapText(text: String) {
        // Only shown views count. It throws if no text matches.
        descendants(screen.requireView()).first { it.isShown && it is TextView && text in it.text.toString() }.performClick()
        settle()
    }

    /** Taps the link in the text of view [id]. */
    fun tapLink(id: Int) {
        // Only the first clickable span is clicked.
        val text = view(id) as TextView
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
        settle()
    }

    /** Runs the main looper, its clock going on, until [done] holds (at most 10 s). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each settle moves looper time on by 500 ms, so delayed posts fire too.
        while (!done() && System.currentTimeMillis() < end) settle()
        // Checked once more after the loop. On a timeout it names the screen and lists its texts.
        check(done()) { "timed out on ${screen.javaClass.simpleName}: ${texts()}" }
    }

    /** The texts shown on the current screen. */
    fun texts(): List<String> = descendants(activity.window.decorView)
        .filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    fun snapshot(name: String) {
        File("target/identity").mkdirs()
        stubs.Host.snapshot(activity, File("target/identity/$name"))
    }

    private fun view(id: Int): View = screen.requireView().findViewById(id)

    /**
     * Depth first: a view comes before its children.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Ten passes, each moving the looper clock 50 ms and sleeping 10 ms, give 500 ms of looper
     * time and about 100 ms of real time.
     */
    private fun settle() = repeat(10) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
}

package com.qualara.android.e

import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.activity.SplashActivity
import com.qualara.android.e.fragment.PlayerFragment
import com.qualara.android.e.preference.Prefs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import stubs.content.ContentServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The host's part for the media tests: the content stand-in, a device video decoder, the start. */
object MediaStart {

    /** Starts the app from its launcher with a deep link, as a tap on a shared link does, and returns the home screen. */
    fun open(deepLink: String): HomeActivity {
        ContentServer.start()
        // Frames come only as the test lets time pass, so the screens' endless hint animations don't run away with the clock.
        ShadowChoreographer.setPaused(true)
        // The device's H.264 decoder; Robolectric's codec hands each input buffer through.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.decoder").setIsEncoder(false)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080)).setIsEncoder(false)
                .setProfileLevels(arrayOf()).setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)).build())
            .build())
        // Input and output buffers hold 1,000,000 bytes each, and the codec copies each input
        // buffer into its output, so a sample must fit in one buffer.
        ShadowMediaCodec.addDecoder("device.avc.decoder", ShadowMediaCodec.CodecConfig(1_000_000, 1_000_000) { input, output -> output.put(input) })
        // A later run, so the splash goes on to home rather than to onboarding.
        Prefs.isFirstTime = false
        val app = RuntimeEnvironment.getApplication()
        // The link is aimed at the splash by class name, so it is not resolved against the
        // manifest's filters.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setClassName(app, SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // The splash does not open home itself here. The intent it started is taken and built into
        // the home activity, deep link and all.
        val home = waitFor { shadowOf(splash).nextStartedActivity }
        return Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
    }

    /** Starts the app on its home feed and lets the feed come in. */
    fun openHome(): HomeActivity = open("enews://entnews.example/").also { home ->
        waitFor { home.findViewById<RecyclerView>(R.id.enews_recycler)?.takeIf { it.childCount > 0 } }
        // The first row is in, but images and fades still need two seconds.
        idle(2)
    }

    /** Lets the app's threads and timers run until the value is there, for at most the given seconds of real time. */
    fun <T> waitFor(seconds: Int = 30, value: () -> T?): T {
        // The deadline is in real time, not looper time, because the loading happens on background
        // threads.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds.toLong())
        while (System.nanoTime() < deadline) {
            value()?.let { return it }
            // Each round moves the main looper on 50 ms and then sleeps 10 ms, so other threads
            // can post their results.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        throw AssertionError("not reached in $seconds s")
    }

    /** Lets the app run for the given seconds. */
    fun idle(seconds: Int) = repeat(seconds * 20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(10) }

    /** A player left from one test would otherwise play on into the next. */
    fun stopPlayback() {
        // Does nothing when no player is current.
        PlayerFragment.currentInstance?.onChange()
    }

    fun snapshot(home: HomeActivity, name: String) {
        // Images and fade-ins get two seconds to come in first.
        idle(2)
        // The snapshot is written under target/start, so the folder is made first. mkdirs is
        // harmless when the folder already exists.
        File("target/start").mkdirs()
        stubs.Host.snapshot(home, File("target/start/media-$name"))
    }
}

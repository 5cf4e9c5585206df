package com.elrevio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** Opens the shipped definition's web, media, ads and "More" views as a user reaches them. */
final class MediaViews {

    private MediaViews() {
    }

    /**
     * Unlike LayoutBlocksTest.open, this neither waits for the data update nor settles the looper.
     */
    static AppViewControllerActivity open(String viewId) throws InterruptedException {
        // The host's media decoder: every file it is given lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        BlocksStart.firstView();
        return BlocksStart.show(new Intent(RuntimeEnvironment.getApplication(), AppViewControllerActivity.class)
                .putExtra("view", viewId));
    }

    /** Taps the text block that shows the given text. */
    static void tap(AppViewControllerActivity activity, String text) {
        // Throws rather than returning null, and idles the looper only once, not for a span of
        // clock time.
        for (TextView view : BlocksStart.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no text block shows " + text);
    }

    /** The message of the alert shown last, or null. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that has no message gives the string "null", not null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void snapshot(AppViewControllerActivity activity, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        stubs.Host.snapshot(activity, new File(dir, name));
    }

    static <T extends View> T first(AppViewControllerActivity activity, Class<T> type) {
        // Throws IndexOutOfBoundsException when the window holds no view of the type.
        return BlocksStart.find(activity.getWindow().getDecorView(), type).get(0);
    }
}

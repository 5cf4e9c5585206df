package com.elrevio.data;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.SplashScreenActivity;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the block framework app from its launcher in tests, and finds, taps and draws its views. */
final class BlocksRun {
    private BlocksRun() {}

    /** Runs the main looper, 50 ms at a time, until the condition holds; background work gets up to 10 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms of looper time plus a 50 ms sleep give about 10 s to both the main
        // looper and background threads. On timeout it returns false without throwing, and the
        // caller's next step fails instead.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Starts the app from its launcher and returns the first view it switches to. The favourites
     * database stays open from the first test of the run on, so the places' favourites that
     * earlier tests saved are removed first, as on a new install.
     */
    static AppViewControllerActivity launch() throws Exception {
        Favorite.removeAllFavoritesForDataSourcePath(new DataSourcePath("places/places"));
        return next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Builds the view activity that the given activity started last. */
    static AppViewControllerActivity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. If none starts in time,
        // started[0] stays null.
        waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(AppViewControllerActivity.class, started[0]).setup().get();
    }

    /** Picks a navigation section from the options menu and follows the view it switches to. */
    static AppViewControllerActivity section(Activity activity, int navIndex) throws Exception {
        Shadows.shadowOf(activity).clickMenuItem(navIndex);
        return next(activity);
    }

    /** Taps the row showing the caption, in whichever list of the view has it, scrolling the lists to find it. */
    static void row(Activity activity, String caption) throws Exception {
        // Waits until the caption or at least one list is showing.
        waitFor(() -> texts(activity).contains(caption) || views(activity.getWindow().getDecorView(), AdapterView.class).size() > 0);
        for (int scroll = 0; scroll < 10; scroll++) {
            for (AdapterView<?> list : views(activity.getWindow().getDecorView(), AdapterView.class)) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    for (TextView text : views(list.getChildAt(i), TextView.class)) {
                        if (text.getText().toString().startsWith(caption)) {
                            // The item position is the adapter position, the first visible row
                            // plus the child index.
                            list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                            return;
                        }
                    }
                }
                // Moves each list to its last visible row, so the next pass reaches rows further
                // down.
                list.setSelection(list.getLastVisiblePosition());
            }
            // Lays the window out again so the lists create their newly scrolled rows.
            texts(activity);
        }
        throw new AssertionError("no row " + caption + " in " + texts(activity));
    }

    /** Taps the row showing the caption and follows the view it switches to. */
    static AppViewControllerActivity choose(Activity activity, String caption) throws Exception {
        row(activity, caption);
        return next(activity);
    }

    static <T extends View> T first(Activity activity, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        // addAll returns true only when something was added, so this waits until a view of the
        // type exists. get(0) throws if none appeared within the wait.
        waitFor(() -> found.addAll(views(activity.getWindow().getDecorView(), type)));
        return found.get(0);
    }

    /**
     * Depth first, parent before children, and the root itself is included.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The texts shown on a 1080x1920 screen, in layout order. */
    static String texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Laid out first so lists create their rows before texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (TextView text : views(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        // Returns the list's string form, so contains() also matches part of an entry.
        return texts.toString();
    }

    /** Waits until the texts shown contain the given one. */
    static String shows(Activity activity, String text) throws Exception {
        waitFor(() -> texts(activity).contains(text));
        return texts(activity);
    }

    /** A finger down and up on the view. */
    static void tap(View view) {
        // Tapping at (5,5) in view coordinates lands near the top-left corner.
        tapAt(view, 5, 5);
    }

    static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down, so this is a short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A quick sideways swipe across the view, from x1 to x2. */
    static void swipe(View view, float x1, float x2) {
        long now = SystemClock.uptimeMillis();
        // The swipe runs along the vertical middle, with four moves 10 ms apart. From x1=900 to
        // x2=100 the moves go to 700, 500, 300 and 100 within 50 ms.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x2, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void snapshot(Activity activity, String name) throws Exception {
        File dir = new File("target/data");
        dir.mkdirs();
        stubs.Host.snapshot(activity, new File(dir, name));
    }
}

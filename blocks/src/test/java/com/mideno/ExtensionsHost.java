package com.mideno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the block app for the extension tests as a device would: the stand-in servers the
 * extension views read, the splash screen, then a view of the shipped definition.
 */
public final class ExtensionsHost implements AutoCloseable {
    private final stubs.feed.FeedServer feed;
    private final stubs.cms.CmsServer cms;
    private ActivityController<AppViewControllerActivity> view;

    public ExtensionsHost() throws Exception {
        feed = stubs.feed.FeedServer.start();
        // The CMS server must listen on 8095, because the featured video URL that VrViewersTest
        // puts in the dictionary points there.
        cms = stubs.cms.CmsServer.start(8095);
    }

    @Override
    public void close() {
        // Each test's @After calls this, so the next test can start both servers again.
        feed.stop();
        cms.stop();
    }

    /** The splash screen's start, then the view with the given id. */
    public AppViewControllerActivity open(String viewId) throws Exception {
        // The splash screen starts the next activity only after its startup work. The loop waits
        // up to 200 rounds of 25 ms (about 5 s) for that start and goes on even if none comes.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(splash).getNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // The splash screen's own started intent is not used; the view is built from a new intent
        // that carries only the "view" extra.
        Intent intent = new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", viewId);
        // The controller is kept so lifecycle() can pause and resume this activity later.
        view = Robolectric.buildActivity(AppViewControllerActivity.class, intent).setup();
        // 40 rounds move the clock on 2 s, so the view's first loads can finish before the test
        // looks at it.
        settle(view.get(), 40);
        return view.get();
    }

    /** The lifecycle of the view last opened, to pause and resume it as the system would. */
    public ActivityController<AppViewControllerActivity> lifecycle() {
        // Null until open has been called.
        return view;
    }

    /**
     * Lays the screen out and draws it at 1080x1920 and runs its main-thread work, rounds times
     * 50 ms; a round also moves the clock on 50 ms, so animations that scroll in draw advance.
     */
    public static void settle(Activity activity, int rounds) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // One bitmap is reused for every round. Drawing is needed because some animations only
        // advance in draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < rounds; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(canvas);
            // This moves the looper clock on 50 ms and runs the tasks that fall due; the real
            // sleep gives background threads time to post their results.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Collects non-empty texts depth-first, a parent's before its children's; empty TextViews add
     * nothing, so callers' indices count only non-empty texts.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first and pre-order; the list is empty when nothing matches, so callers' get(0)
     * throws.
     */
    public static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

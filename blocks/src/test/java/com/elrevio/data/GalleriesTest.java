/*
 * Robolectric tests, run at a 360x640dp xxhdpi screen, of image blocks that read their images from
 * a local feed server started before and stopped after each test. Each test opens a row of section
 * 2 through the BlocksRun helpers and waits for content with waitFor. It then drives swipes, taps
 * or raw MotionEvents and checks views, texts and positions. The timeline test builds the started
 * activity itself through ActivityController to drive pause and resume, and reads a private flag
 * through reflection.
 */
package com.elrevio.data;

import static com.elrevio.data.BlocksRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.other.circularcarousel.Carousel;
import com.elrevio.views.CardStackView;
import com.elrevio.views.ESImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stubs.feed.FeedServer;

/** Image blocks over the data sources: the gallery, thumbnails, the carousel and the card stack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleriesTest {
    /**
     * The stub feed server whose files the gallery pages reference at localhost:8931.
     */
    private FeedServer server;

    @Before
    public void startFeed() throws Exception {
        server = FeedServer.start();
    }

    @After
    public void stopFeed() {
        server.stop();
    }

    /**
     * Returns "" until data has been loaded into the WebView, so waitFor conditions can call
     * contains without a null check.
     */
    private static String page(WebView web) {
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void galleryShowsTheFeedImagesAndSwipesOn() throws Exception {
        AppViewControllerActivity gallery = choose(section(launch(), 2), "Gallery");
        ViewFlipper flipper = first(gallery, ViewFlipper.class);
        // The flipper's current child is a WebView that shows the current image as loaded HTML.
        WebView shown = (WebView) flipper.getCurrentView();
        waitFor(() -> page(shown).contains("photo_1.png"));
        assertTrue(page(shown), page(shown).contains("http://localhost:8931/files/photo_1.png"));
        assertTrue(shows(gallery, "Harbour festival opens this weekend"), texts(gallery).contains("Harbour festival"));

        swipe(flipper, 900, 100);
        WebView next = (WebView) flipper.getCurrentView();
        waitFor(() -> page(next).contains("photo_2.png"));
        // After the swipe, the current view must be a different WebView, and it must load
        // photo_2.png.
        assertTrue(page(next), next != shown && page(next).contains("photo_2.png"));
    }

    @Test
    public void thumbnailsShowEveryRowsImage() throws Exception {
        AppViewControllerActivity thumbs = choose(section(launch(), 2), "Thumbnails");
        waitFor(() -> views(thumbs.getWindow().getDecorView(), ESImageView.class).size() >= 6);
        snapshot(thumbs, "thumbnails");
        assertEquals(6, views(thumbs.getWindow().getDecorView(), ESImageView.class).size());
    }

    @Test
    public void carouselBringsTheTappedImageToTheFront() throws Exception {
        AppViewControllerActivity carousel = choose(section(launch(), 2), "Carousel");
        Carousel wheel = first(carousel, Carousel.class);
        assertTrue(shows(carousel, "Harbour Lighthouse"), texts(carousel).contains("Harbour Lighthouse"));
        snapshot(carousel, "carousel");
        View right = null;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // Each carousel child is tagged with an Integer item position, and the child tagged 1
            // is the one to tap.
            if ((Integer) wheel.getChildAt(i).getTag() == 1) {
                right = wheel.getChildAt(i);
            }
        }
        // The tap lands at the centre of that child's bounds. It must select item 1 and show its
        // title, "Old Town Market".
        tapAt(wheel, (right.getLeft() + right.getRight()) / 2f, (right.getTop() + right.getBottom()) / 2f);
        assertTrue(shows(carousel, "Old Town Market"), texts(carousel).contains("Old Town Market"));
        assertEquals(1, wheel.getSelectedItemPosition());
    }

    @Test
    public void carouselFollowsAFingerThatStopsAFling() throws Exception {
        AppViewControllerActivity carousel = choose(section(launch(), 2), "Carousel");
        Carousel wheel = first(carousel, Carousel.class);
        long now = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // A fling, then a finger that stops it and drags on before the next frame.
        float[] xs = { 900, 700, 500, 300, 100, 100, 170 };
        // Read as pairs with xs: a down at 900, moves to 700, 500 and 300, and an up at 100 make
        // the fling. A second down at 100 stops it, and a move to 170 drags 70 pixels.
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE };
        for (int i = 0; i < xs.length; i++) {
            // All events share the down time now, and each later event comes 10 ms after the one
            // before.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], y, 0));
        }
        View child = wheel.getChildAt(0);
        // The child's position right after the drag, before any animation frame has run.
        int left = child.getLeft();
        // The finger holds still: the carousel turns no further.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Running one second of looper time would play out any fling left pending; an unchanged
        // left edge shows the finger cancelled it.
        assertEquals(left, child.getLeft());
    }

    @Test
    public void cardStackScrollsToLaterCards() throws Exception {
        AppViewControllerActivity cards = choose(section(launch(), 2), "Cards and timeline");
        CardStackView stack = first(cards, CardStackView.class);
        // At first the first card's text is shown and the last card's is not.
        assertTrue(shows(cards, "Harbour Lighthouse 1852"), !texts(cards).contains("Night Bazaar 2003"));
        snapshot(cards, "cards");
        swipe(stack, 1000, 100);
        swipe(stack, 1000, 100);
        // After two swipes the stack's first visible position must have moved past 0.
        assertTrue(shows(cards, "Night Bazaar 2003"), stack.getFirstVisiblePosition() > 0);
    }

    @Test
    public void theTimelineRenderThreadStopsAtPauseAndStartsAgainAtResume() throws Exception {
        AppViewControllerActivity data = section(launch(), 2);
        // row only taps the row, so the next activity is not built for the test. The test polls
        // getNextStartedActivity for the intent and builds the activity itself so it holds the
        // ActivityController.
        row(data, "Cards and timeline");
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent it finds.
        waitFor(() -> (started[0] = Shadows.shadowOf(data).getNextStartedActivity()) != null);
        ActivityController<AppViewControllerActivity> cards =
                Robolectric.buildActivity(AppViewControllerActivity.class, started[0]).setup();
        SurfaceView timeline = first(cards.get(), SurfaceView.class);
        // The SurfaceView's private running flag shows whether its render thread is meant to run.
        Field running = timeline.getClass().getDeclaredField("running");
        running.setAccessible(true);
        assertTrue((Boolean) running.get(timeline));

        cards.pause();
        assertFalse((Boolean) running.get(timeline));
        cards.resume();
        assertTrue((Boolean) running.get(timeline));
        // The final pause leaves the render thread stopped when the test ends.
        cards.pause();
    }
}

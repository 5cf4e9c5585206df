package com.elrevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.feed.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the program as the launcher does: its splash screen, then the activities it starts. */
final class BlocksStart {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private BlocksStart() {
    }

    /**
     * The feed stand-in, up while a test runs: the start fetches the places' data update from it,
     * and no other run's server on its port answers instead.
     */
    static TestRule feeds() {
        // ExternalResource starts the server before each test and stops it afterwards, even if the
        // test fails.
        return new ExternalResource() {
            private FeedServer server;

            @Override
            protected void before() throws Throwable {
                server = FeedServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    static SplashScreenActivity splash() {
        // setup() takes the splash screen through create, start and resume, as the launcher would.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** The next activity that the given one starts, waiting for its work off the UI thread. */
    static Intent next(Activity activity) throws InterruptedException {
        // This polls for up to 200 × 25 ms = 5 s and returns null if nothing starts.
        // getNextStartedActivity consumes the intent, so each call yields the next one.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        return null;
    }

    static AppViewControllerActivity show(Intent intent) {
        AppViewControllerActivity activity = Robolectric.buildActivity(AppViewControllerActivity.class, intent).setup().get();
        // Idling lets work posted during setup run before the caller looks at the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The first view, as the start shows it. */
    static AppViewControllerActivity firstView() throws InterruptedException {
        return show(next(splash()));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped, so the list holds only visible strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches depth-first in tree order, and the given view itself is included when it matches.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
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

package com.qualara.android.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the news app as a device would (run with -Dtest=StartApp) against the local content
 * stand-in; screens go to target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        stubs.content.ContentServer.start();
        // The first run ends on onboarding; opened again, the app goes to home.
        stubs.Host.start(6);
        // The second start reuses the state the first run left, which is what makes it a later
        // run.
        stubs.Host.start(6);
    }
}

package com.elrevio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the block framework app as a device would (run with -Dtest=StartApp); screens go to target/start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The stub feed and reporting servers run for the whole session and are stopped even if
        // the app fails.
        stubs.feed.FeedServer feeds = stubs.feed.FeedServer.start();
        stubs.reporting.ReportingServer reporting = stubs.reporting.ReportingServer.start();
        try {
            stubs.Host.start(6);
        } finally {
            reporting.stop();
            feeds.stop();
        }
    }
}

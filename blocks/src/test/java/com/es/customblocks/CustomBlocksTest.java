/*
 * Opens view 2500 of ExtensionsHost, which holds an HTML block (v4.40), a canvas block (v4.13) and
 * an empty block, and checks their content and the links and taps they handle.
 * shouldOverrideUrlLoading of the WebView client is called directly with script:, event: and hook:
 * URLs. Analytics hits are counted through the library's queue size, which queueSize polls because
 * the queue grows on another thread.
 */
package com.es.customblocks;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adobe.mobile.Analytics;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomBlocksTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The analytics library queues hits on its own thread. */
    private static long queueSize(long expected) throws InterruptedException {
        // Polls at most 200 times 25 ms, about 5 s, and returns the size even if it never reached
        // expected, so a failed assert shows the actual count.
        for (int i = 0; i < 200 && Analytics.getQueueSize() < expected; i++) {
            Thread.sleep(25);
        }
        return Analytics.getQueueSize();
    }

    @Test
    public void customBlocksShowTheirContentAndTheirHooksRun() throws Exception {
        AppViewControllerActivity custom = host.open("2500");
        View screen = custom.getWindow().getDecorView();
        // The first WebView is the HTML block; its shadow keeps the last data loaded with
        // loadDataWithBaseURL.
        WebView html = ExtensionsHost.find(screen, WebView.class).get(0);
        ShadowWebView web = shadowOf(html);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h2>HTML v4.40</h2>"));
        assertTrue(ExtensionsHost.texts(screen).contains("The tram line at night"));
        assertTrue(ExtensionsHost.texts(screen).contains("Canvas v4.13"));

        // A script link runs the app's script of that name.
        web.getWebViewClient().shouldOverrideUrlLoading(html, "script:news");
        ShadowLooper.idleMainLooper();
        // The news script starts a view activity whose "view" extra is 2400.
        Intent news = shadowOf(custom).getNextStartedActivity();
        assertEquals("2400", news.getStringExtra("view"));

        // An event link fires the block's event, whose script reports through Omniture: the
        // analytics library takes the hit into its queue.
        long queued = Analytics.getQueueSize();
        web.getWebViewClient().shouldOverrideUrlLoading(html, "event:linkTapped");
        assertEquals(queued + 1, queueSize(queued + 1));

        // The empty block's tap runs the same script.
        ExtensionsHost.find(screen, FrameLayout.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        assertEquals(queued + 2, queueSize(queued + 2));
    }

    @Test
    public void theHookLinkRunsItsHook() throws Exception {
        AppViewControllerActivity custom = host.open("2500");
        WebView html = ExtensionsHost.find(custom.getWindow().getDecorView(), WebView.class).get(0);
        // The hook URL is taken from the HTML the block loaded, between the single quotes after
        // href.
        Matcher hook = Pattern.compile("href='(hook:[^']*)'").matcher(shadowOf(html).getLastLoadDataWithBaseURL().data);
        assertTrue(hook.find());
        // A true result means the client handled the link itself.
        assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, hook.group(1)));
    }
}

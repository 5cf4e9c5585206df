/*
 * Opens view 2530, which holds a page block that loads a URL and a story-pages block showing one
 * story of the Articles/item data source at a time. A leftward swipe dispatched straight to the
 * story WebView should move that data source's cursor on by one and load the next story's HTML.
 * cursor reads the position from the query manager. The last test checks a hook link that names
 * only a class.
 */
package com.es.customblocks.html;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.other.DataSourcePath;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmlPagesTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Reads the query results shared through AppResource, so it sees any move the story block
     * made.
     */
    private static int cursor() {
        return AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("Articles/item")).getCurrentQueryResults().getCursorIndex();
    }

    @Test
    public void swipingThePageMovesToTheNextStoryAndThePageBlockLoadsItsUrl() throws Exception {
        AppViewControllerActivity pages = host.open("2530");
        List<WebView> webViews = ExtensionsHost.find(pages.getWindow().getDecorView(), WebView.class);
        // The page block (v4.51) at the top loads its URL; the story pages (v4.50) below swipe through the stories.
        assertEquals("http://localhost:8931/files/captions.vtt", shadowOf(webViews.get(0)).getLastLoadedUrl());

        // The second WebView is the story pages block.
        WebView story = webViews.get(1);
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("<h2>Harbour festival opens with a tall-ship parade</h2>"));
        int before = cursor();
        long down = SystemClock.uptimeMillis();
        // The swipe moves leftwards from x 900 to x 100 at y 500 within 40 ms.
        story.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 900, 500, 0));
        story.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 500, 500, 0));
        story.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 100, 500, 0));
        // Idling runs the work the swipe posted before the cursor and loaded HTML are read.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, cursor());
        assertTrue(shadowOf(story).getLastLoadDataWithBaseURL().data.contains("<h2>Festival programme: three days on the water</h2>"));
    }

    @Test
    public void aHookLinkWithoutAMethodIsLeftToThePageBlock() throws Exception {
        AppViewControllerActivity pages = host.open("2530");
        WebView page = ExtensionsHost.find(pages.getWindow().getDecorView(), WebView.class).get(0);
        // A hook link names a class and a method; one naming only a class runs no hook and the
        // link is not taken as handled.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hook:Script"));
    }
}

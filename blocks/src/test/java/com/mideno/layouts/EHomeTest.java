/*
 * Opens the home view 2400 and checks its list row by row: two story rows, a BasicAdView in slot
 * 2, stories continuing after it, and a video row further down. Taps go through performItemClick.
 * The first test reads the view id of the started intent. The second builds that activity and
 * checks which story its ViewPager shows, so a row's position maps to its story with the ad row
 * skipped.
 */
package com.mideno.layouts;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;
import com.sharethrough.sdk.BasicAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EHomeTest {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void homeListShowsTheFeedWithANativeAdRowAndATapOpensTheStory() throws Exception {
        AppViewControllerActivity news = host.open("2400");
        ListView list = ExtensionsHost.find(news.getWindow().getDecorView(), ListView.class).get(0);
        List<String> texts = ExtensionsHost.texts(list);

        assertEquals("Harbour festival opens with a tall-ship parade", texts.get(0));
        assertEquals("Festival programme: three days on the water", texts.get(1));
        // The ad takes the configured slot, the story rows continue after it.
        assertTrue(list.getChildAt(2) instanceof BasicAdView);
        assertTrue(texts.toString(), ExtensionsHost.texts(list.getChildAt(2)).contains("Sponsored: Weekend getaways"));
        assertEquals("New tram line reaches the old town", ExtensionsHost.texts(list.getChildAt(3)).get(0));
        // The row selector picks the video row for the feed's video item.
        assertEquals("\u25B6 Video: the harbour at dawn", ExtensionsHost.texts(list.getChildAt(6)).get(0));

        // Row 4 is a story below the ad; this test only checks that the started intent targets
        // view 2410.
        list.performItemClick(list.getChildAt(4), 4, 4);
        // The click is handled on the main looper, so the looper is idled before the next started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent story = shadowOf(news).getNextStartedActivity();
        assertEquals("2410", story.getStringExtra("view"));
    }

    @Test
    public void tapBelowTheAdRowOpensTheStoryOfThatRow() throws Exception {
        AppViewControllerActivity news = host.open("2400");
        ListView list = ExtensionsHost.find(news.getWindow().getDecorView(), ListView.class).get(0);
        list.performItemClick(list.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();

        // Robolectric only records the started intent, so it is built and set up by hand, then
        // settled for 20 rounds so the pager has content.
        AppViewControllerActivity story = Robolectric.buildActivity(AppViewControllerActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        ExtensionsHost.settle(story, 20);
        ViewPager pager = ExtensionsHost.find(story.getWindow().getDecorView(), ViewPager.class).get(0);
        // Row 3 is the first story after the ad, so the current page must show the tram story. The
        // page is looked up by an id equal to its position, and only the first line of its first
        // text is compared.
        assertEquals("New tram line reaches the old town", ExtensionsHost.texts(pager.findViewById(pager.getCurrentItem())).get(0).split("\n")[0]);
    }
}

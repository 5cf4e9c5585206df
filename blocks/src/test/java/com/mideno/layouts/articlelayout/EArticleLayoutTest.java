/*
 * Robolectric test of the article pager. It opens a screen through ExtensionsHost and takes the
 * first ArticleAdPager in the window. Through the pager's adapter it checks that an ad page sits
 * among the stories. It also checks that moving the pager moves the shared query cursor for
 * Articles/item to the matching story.
 */
package com.mideno.layouts.articlelayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.models.other.DataSourcePath;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EArticleLayoutTest {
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
    public void pagerShowsOneStoryPerPageWithAdPagesAndSwipingMovesTheListCursor() throws Exception {
        AppViewControllerActivity story = host.open("2410");
        ArticleAdPager pager = ExtensionsHost.find(story.getWindow().getDecorView(), ArticleAdPager.class).get(0);
        ArticleAdPagerAdapter adapter = (ArticleAdPagerAdapter) pager.getAdapter();
        // Six stories with an ad interval of four: the DFP page follows the fourth story.
        assertTrue(adapter.isAd(4));
        // Pager position 5 comes after the ad at 4, so one is taken off and it maps back to story
        // index 4.
        assertEquals(4, adapter.getOriginalPositionWithAds(5));

        pager.setCurrentItem(1);
        ExtensionsHost.settle(story, 5);
        // Page 1 is before the ad, so no shift applies and the cursor is expected at index 1 once
        // the pager has settled.
        assertEquals(1, AppResource.getQueryMgrWithDataSourcePath(new DataSourcePath("Articles/item")).getCurrentQueryResults().getCursorIndex());
        assertTrue(ExtensionsHost.texts(pager).toString(), ExtensionsHost.texts(pager.findViewById(1)).get(0).startsWith("Festival programme"));
    }
}

/*
 * Checks the places list over the shipped database and two news lists over FeedServer. Each list
 * is reached by launching the app, picking menu item 2 and choosing a row. Filter and sort actions
 * are rows tapped like any other. Paging is triggered by selecting the last row, laying out, and
 * calling the list's scroll listener with an idle state, then waiting for the row count to grow.
 */
package com.elrevio.data;

import static com.elrevio.data.BlocksRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import stubs.feed.FeedServer;

/** Lists over the database shipped in assets and over the feed stand-in, with its pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {
    /**
     * Started before and stopped after each test, so each test has its own server and none
     * outlives it.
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

    @Test
    public void listShowsTheShippedDatabase() throws Exception {
        AppViewControllerActivity places = choose(section(launch(), 2), "Places");
        String shown = shows(places, "Night Bazaar");
        assertTrue(shown, shown.contains("Harbour Lighthouse") && shown.contains("Botanical Garden"));
        snapshot(places, "places");
    }

    @Test
    public void listFollowsFilterAndSortActionsAndKeepsTheChoice() throws Exception {
        AppViewControllerActivity places = choose(section(launch(), 2), "Places");
        shows(places, "Night Bazaar");
        // The filter is a row of the view; row scrolls its lists until a text starts with the
        // caption.
        row(places, "Food only");
        // A non-food place disappearing shows that the filter has been applied.
        waitFor(() -> !texts(places).contains("Harbour Lighthouse"));
        String shown = texts(places);
        assertTrue(shown, shown.contains("Places: food") && shown.contains("Old Town Market") && !shown.contains("Botanical Garden"));

        row(places, "Newest first");
        // Texts come in layout order, so a smaller index means shown higher; newest first puts
        // Night Bazaar above Old Town Market.
        waitFor(() -> texts(places).indexOf("Night Bazaar") < texts(places).indexOf("Old Town Market"));
        assertTrue(texts(places), texts(places).indexOf("Night Bazaar") < texts(places).indexOf("Old Town Market"));
        // Blanking the in-memory value and then reloading preferences means "newest" can only come
        // from what the sort action stored.
        DictMgr.getInstance().setDictValue("placesShown", "");
        DictMgr.getInstance().loadPreferences();
        assertEquals("newest", DictMgr.getInstance().getDictValueForKey("placesShown"));
    }

    @Test
    public void remoteListLoadsTheNextPageAtItsEnd() throws Exception {
        AppViewControllerActivity news = choose(section(launch(), 2), "News (XML feed)");
        ListView list = first(news, ListView.class);
        // The first page brings the list to 11 rows and the second to 21, ten more per page.
        waitFor(() -> list.getCount() == 11);
        assertTrue(texts(news), texts(news).contains("Harbour festival opens this weekend"));
        snapshot(news, "news-xml");

        // texts measures and lays out a 1080x1920 screen, so the selected last row is actually
        // placed before the scroll event.
        list.setSelection(list.getCount() - 1);
        texts(news);
        // Robolectric does not scroll on its own, so the listener is called directly with the idle
        // state that should load the next page at the list's end.
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 21);
        assertEquals(21, list.getCount());
        // Row 10 lies past the first page, so its story text proves the second page is in the
        // list.
        list.setSelection(10);
        assertTrue(texts(news), shows(news, "Bakery guild wins national prize").contains("Bakery guild"));
    }

    @Test
    public void jsonFeedFillsTheListWithBreaksBetweenRows() throws Exception {
        AppViewControllerActivity news = choose(section(launch(), 2), "News (JSON feed)");
        String shown = shows(news, "From the city desk");
        assertTrue(shown, shown.contains("Market hall gets a new roof") && shown.contains("Story 1 of the city news feed."));
        snapshot(news, "news-json");
    }

    @Test
    public void jsonFeedLoadsTheNextPageAtItsEnd() throws Exception {
        AppViewControllerActivity news = choose(section(launch(), 2), "News (JSON feed)");
        ListView list = first(news, ListView.class);
        // Ten stories, a break after the fourth and the eighth, and the pagination row.
        waitFor(() -> list.getCount() == 13);
        // Ten stories plus two breaks plus the pagination row: 10 + 2 + 1 = 13.
        assertEquals(13, list.getCount());

        list.setSelection(list.getCount() - 1);
        texts(news);
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twenty stories, four breaks and the pagination row.
        waitFor(() -> list.getCount() == 25);
        assertEquals(25, list.getCount());
        // Row 18 lies past the first 13 rows, in the second page's stories.
        list.setSelection(18);
        assertTrue(texts(news), shows(news, "Cycling lanes added on Main Street").contains("Cycling lanes"));
    }
}

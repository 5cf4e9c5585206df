/*
 * Checks the article view's EWebView from two entry points: opening view 2420 directly, and
 * following a story from the home list to its full text. The HTML given to loadDataWithBaseURL is
 * read back through ShadowWebView. The test then checks the javascript call that appends
 * recommendations, and what a rewritten script: link does: it copies its query into the dictionary
 * and starts the gallery view.
 */
package com.mideno.layouts.article;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.mideno.ExtensionsHost;
import com.mideno.layouts.article.views.EWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EArticleTest {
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
    public void articleShowsItsTextWithAppLinksRewrittenAndAppendsRecommendations() throws Exception {
        AppViewControllerActivity article = host.open("2420");
        EWebView webView = ExtensionsHost.find(article.getWindow().getDecorView(), EWebView.class).get(0);
        ShadowWebView shadow = shadowOf(webView);
        // The page is loaded as data rather than by URL, so the last loadDataWithBaseURL call
        // holds the rendered article; UtilsTest covers the same link rewriting in isolation.
        String html = shadow.getLastLoadDataWithBaseURL().data;

        assertTrue(html, html.contains("<h1>Harbour festival opens with a tall-ship parade</h1>"));
        assertTrue(html, html.contains("href=\"script:articleArticleLink?blogId=102\""));
        assertTrue(html, html.contains("href=\"script:articleGalleryLink?galleryId=201\""));

        // The recommendations go in once the page is taken as loaded, after the controller's retries.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String appended = shadow.getLastLoadedUrl();
        assertTrue(appended, appended.startsWith("javascript:appendRecord('"));
        assertTrue(appended, appended.contains("Ten habits of people who sleep well"));

        // A rewritten link runs the app's script for it, with its query copied into the dictionary.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "script:articleGalleryLink?galleryId=201");
        ShadowLooper.idleMainLooper();
        assertEquals("201", DictMgr.getInstance().getDictValueForKey("galleryId"));
        Intent gallery = shadowOf(article).getNextStartedActivity();
        assertEquals("2430", gallery.getStringExtra("view"));
    }

    @Test
    public void articleShowsTheStoryChosenInTheList() throws Exception {
        AppViewControllerActivity news = host.open("2400");
        ListView list = ExtensionsHost.find(news.getWindow().getDecorView(), ListView.class).get(0);
        // Row 3 is the first story below the home list's ad row, so the article that follows must
        // be the tram story.
        list.performItemClick(list.getChildAt(3), 3, 3);
        AppViewControllerActivity story = follow(news);
        // The button is found by its label among every TextView; if the label changes, get()
        // throws NoSuchElementException.
        ExtensionsHost.find(story.getWindow().getDecorView(), TextView.class).stream()
                .filter(text -> text.getText().toString().equals("Read the full story")).findFirst().get().performClick();
        AppViewControllerActivity article = follow(story);

        String html = shadowOf(ExtensionsHost.find(article.getWindow().getDecorView(), EWebView.class).get(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>New tram line reaches the old town</h1>"));
    }

    /**
     * Idles the looper so the click can start an activity, then builds and sets up the recorded
     * intent and settles it for 20 rounds, so each hop in a chain of screens works alike.
     */
    private static AppViewControllerActivity follow(AppViewControllerActivity from) throws Exception {
        ShadowLooper.idleMainLooper();
        AppViewControllerActivity next = Robolectric.buildActivity(AppViewControllerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ExtensionsHost.settle(next, 20);
        return next;
    }
}

/*
 * Robolectric tests drive the widget provider and its remote-views service together: creating or
 * tapping a widget queues service starts, which the tests replay by hand, then they poll the
 * rendered views for story titles and thumbnails. The DictMgr singleton is shared state across
 * tests in the same JVM: "_ewidget_pref" holds the stored stories as JSON and "_appIdentifier" is
 * cleared before taps that must start the app. Two tests skip the provider and feed synthetic rows
 * straight to the service's datasource listener, then check what it stored or logged.
 */
package com.mideno.widget.provider;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrevio.R;
import com.elrevio.SplashScreenActivity;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.DictMgr;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EWidgetTest {
    /**
     * Created fresh in setUp and closed in tearDown, so each test gets its own instance.
     */
    private ExtensionsHost host;
    private Application app;
    private ShadowApplication shadowApp;
    /**
     * Assigned inside the tests that create widgets rather than in setUp; waitForTitle reads it,
     * so it must be set before that helper runs.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Runs the service with each intent that the provider started it with, as the system would. */
    private void runWidgetService() {
        // Each getNextStartedService call removes one intent from the shadow queue, so the loop
        // ends when the queue is empty; intents started while a service runs are picked up in the
        // same loop.
        for (Intent started; (started = shadowApp.getNextStartedService()) != null; ) {
            // Builds a new service instance per intent and delivers it as one start command with
            // flags 0 and start id 1.
            Robolectric.buildService(EWidgetRemoteViewsService.class, started).create().startCommand(0, 1);
        }
    }

    /** The title that the widget's title flipper shows once it is the given one, else the last shown. */
    private String waitForTitle(int widgetId, String title) throws InterruptedException {
        String shown = null;
        // At most 300 passes with a 25 ms sleep each, about 7.5 seconds plus looper work, before
        // giving up and returning whatever title was last read, so a failing assertion shows the
        // actual text.
        for (int i = 0; i < 300 && !title.equals(shown); i++) {
            // Runs work posted to the main looper so pending widget updates land before the view
            // is read.
            ShadowLooper.idleMainLooper();
            // Re-fetched on every pass because each update can replace the widget's view tree.
            ViewFlipper flipper = (ViewFlipper) widgets.getViewFor(widgetId).findViewById(R.id.ewidget_gallery_title_flipper);
            shown = ((TextView) flipper.getCurrentView()).getText().toString();
            Thread.sleep(25);
        }
        return shown;
    }

    @Test
    public void widgetShowsTheFeedsStoriesWithTheirThumbnailStepsToTheNextAndOpensTheApp() throws Exception {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Adding the widget updates it: the provider asks its service to refresh from the feeds.
        int widgetId = widgets.createWidget(EWidgetProvider.class, R.layout.ewidget_layout);
        // Without this the refresh that the widget creation requested would stay queued and no
        // story would appear.
        runWidgetService();
        assertEquals("Harbour festival opens with a tall-ship parade", waitForTitle(widgetId, "Harbour festival opens with a tall-ship parade"));
        ImageView thumbnail = null;
        // Polls up to 200 times until the image view exists and its drawable has a positive
        // intrinsic width, i.e. the photo has loaded.
        for (int i = 0; i < 200 && (thumbnail == null || thumbnail.getDrawable().getIntrinsicWidth() <= 0); i++) {
            ShadowLooper.idleMainLooper();
            thumbnail = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.ewidget_gallery_image_1);
            Thread.sleep(25);
        }
        // The feed's photo, not the empty image of one that could not be loaded.
        assertTrue(thumbnail.getDrawable().getIntrinsicWidth() > 0);

        // The next button's pending intent reaches the provider, which hands the index on.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_layout_lower_right).performClick();
        // Delivers the click's pending intent to the provider; the service start it queues is then
        // run by runWidgetService.
        ShadowLooper.idleMainLooper();
        runWidgetService();
        assertEquals("Festival programme: three days on the water", waitForTitle(widgetId, "Festival programme: three days on the water"));

        // Tapping the story while the app is not running starts it (a start earlier in this JVM
        // leaves its identifier in the shared dictionary).
        DictMgr.getInstance().removeDictValueForKey("_appIdentifier");
        widgets.getViewFor(widgetId).findViewById(R.id.widget_layout_middle).performClick();
        ShadowLooper.idleMainLooper();
        // Pops the next started activity; a missing start would make the following line throw.
        Intent start = shadowApp.getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void widgetKeepsItsOpenAndNextTapsWhenItsViewIsBuiltAnewFromTheLastUpdate() throws Exception {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(EWidgetProvider.class, R.layout.ewidget_layout);
        // Drains and discards the starts queued by creating the widget, so no network refresh
        // overwrites the stories seeded below.
        while (shadowApp.getNextStartedService() != null) { }
        // The stories that an earlier refresh stored, shown from the first on as a NEXT tap would.
        DictMgr.getInstance().setDictValue("_ewidget_pref", new com.google.gson.Gson().toJson(java.util.Arrays.asList(
                new EWidgetModel("http://127.0.0.1:8931/files/photo_1.png", "b101", "Harbour festival opens with a tall-ship parade", "story"),
                new EWidgetModel("http://127.0.0.1:8931/files/photo_2.png", "b102", "Festival programme: three days on the water", "story"))));
        // Starts the service with the NEXT action and position 0; runWidgetService then runs it
        // like any other queued start.
        app.startService(new Intent(app, EWidgetRemoteViewsService.class).setAction("com.mideno.widget.action.NEXT_IMG").putExtra("widgetPosition", 0));
        runWidgetService();
        assertEquals("Harbour festival opens with a tall-ship parade", waitForTitle(widgetId, "Harbour festival opens with a tall-ship parade"));

        // The launcher builds the widget's view anew from its last update, as after a rotation.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        // Cleared after the rebuild so the tap on the rebuilt view must itself start the app.
        DictMgr.getInstance().removeDictValueForKey("_appIdentifier");
        widgets.getViewFor(widgetId).findViewById(R.id.widget_layout_middle).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowApp.getNextStartedActivity();
        // The null check turns a missing start into an assertion failure instead of a
        // NullPointerException.
        assertEquals(SplashScreenActivity.class.getName(), start == null ? null : start.getComponent().getClassName());
        // Proves the next tap's pending intent also survives the rebuild.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_layout_lower_right).performClick();
        ShadowLooper.idleMainLooper();
        runWidgetService();
        assertEquals("Festival programme: three days on the water", waitForTitle(widgetId, "Festival programme: three days on the water"));
    }

    /** The rows of a feed of n stories, as the widget's datasource listener receives them. */
    private static QueryResults stories(final int n) {
        // Rows are built on demand; indices outside 0..n-1 yield null, every row points at the
        // same photo, and the cursor always reports 0 while setCursorIndex does nothing.
        return new QueryResults() {
            @Override
            public DataObject getRowAtIndex(int i) {
                if (i < 0 || i >= n) return null;
                DataObject row = new DataObject();
                // For i = 2 this gives blogID "b2" and title "Story 2", which the last test reads
                // back.
                row.setObject("blogID", "b" + i);
                row.setObject("title", "Story " + i);
                row.setObject("lowresImageURL", "http://127.0.0.1:8931/files/photo_1.png");
                row.setObject("contentType", "story");
                return row;
            }
            @Override public int getCount() { return n; }
            @Override public DataObject getCurrentRow() { return getRowAtIndex(0); }
            @Override public int getCursorIndex() { return 0; }
            @Override public void setCursorIndex(int i) { }
        };
    }

    @Test
    public void aFeedWithNoStoriesKeepsTheStoredOnesAndAsksForNoFurtherRefresh() throws Exception {
        // Kept as a string so the later check compares the stored value byte for byte.
        String stored = new com.google.gson.Gson().toJson(java.util.Arrays.asList(
                new EWidgetModel("http://127.0.0.1:8931/files/photo_1.png", "b101", "Harbour festival opens with a tall-ship parade", "story")));
        DictMgr.getInstance().setDictValue("_ewidget_pref", stored);
        // Created but never started, so no start command or refresh runs before the listener call.
        EWidgetRemoteViewsService service = Robolectric.buildService(EWidgetRemoteViewsService.class).create().get();
        // Offline, so a refresh that the update asks for stays pending instead of reaching the feed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Cleared so the check below sees only logs written by the listener call.
        ShadowLog.clear();
        // The listener is an inner class, so it needs the service instance as its outer object.
        service.new DataSourceUpdateListener().onDataSourceUpdated(stories(0));
        assertEquals(stored, DictMgr.getInstance().getDictValueForKey("_ewidget_pref"));
        // No log line may mention requesting a network update after an empty feed.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("request an update from the network")));
    }

    @Test
    public void aFeedOfFewerThanTenStoriesFillsTheWidgetWithItsFirstFive() throws Exception {
        EWidgetRemoteViewsService service = Robolectric.buildService(EWidgetRemoteViewsService.class).create().get();
        // Six rows, which is fewer than ten; the assertion below expects only the first five to be
        // kept.
        service.new DataSourceUpdateListener().onDataSourceUpdated(stories(6));
        // The TypeToken supplies the generic List type that Gson cannot recover from a plain
        // class.
        java.util.List<EWidgetModel> stored = new com.google.gson.Gson().fromJson(DictMgr.getInstance().getDictValueForKey("_ewidget_pref"),
                new com.google.gson.reflect.TypeToken<java.util.List<EWidgetModel>>() { }.getType());
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (EWidgetModel story : stored) titles.add(story.getTitle());
        assertEquals(java.util.Arrays.asList("Story 0", "Story 1", "Story 2", "Story 3", "Story 4"), titles);
    }
}

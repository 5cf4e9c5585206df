/*
 * Checks the path of an incoming http link through HttpResolverPluginActivity: the manifest must
 * resolve a VIEW intent for the link to that activity, which reads the section and story from the
 * URL, stores the result in DictMgr as push notification JSON and finishes. When the app has not
 * started, the activity launches the splash screen in a cleared task, and the start then shows the
 * payload through the push notification event. When a view is already up, the event gets the
 * payload at once and no activity is started. The section is read with a regex from the manifest
 * metadata, and one test removes that entry to see only the story kept.
 */
package com.elrevio;

import android.content.Intent;
import android.net.Uri;

import com.elrevio.managers.DictMgr;
import com.elrevio.plugin.HttpResolverPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * The link carries section sports and story 42, and PAYLOAD is the JSON that must be built
     * from them.
     */
    private static final String LINK = "http://blocks.example/section/sports/story/42";
    private static final String PAYLOAD = "{\"extra\":{\"extra_data_type\":\"sports\",\"extra_data_parameter\":\"42\"}}";

    private static HttpResolverPluginActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager checks the manifest's intent filter before the
        // activity is built directly.
        assertEquals(HttpResolverPluginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // Only create is run, and idling then handles what it posted to the main looper.
        HttpResolverPluginActivity activity = Robolectric.buildActivity(HttpResolverPluginActivity.class, view).create().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void linkStartsTheAppWithItsSectionAndStory() throws Exception {
        DictMgr.getInstance().removeDictValueForKey("_appIdentifier"); // as in a new process: the app has not started
        HttpResolverPluginActivity link = open(LINK);
        // The resolver finishes itself once it has handed the link on.
        assertTrue(link.isFinishing());
        DictMgr dict = DictMgr.getInstance();
        assertEquals(PAYLOAD, dict.getDictValueForKey(DictMgr.PUSH_NOTIFICATION_JSON));
        assertEquals("yes", dict.getDictValueForKey("_linkResolved"));
        assertEquals("yes", dict.getDictValueForKey("_launchedFromLink"));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
        // CLEAR_TASK makes the splash screen begin a new task rather than stack on one already
        // there.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // the start acts on the link as a running app does
        BlocksStart.show(BlocksStart.next(Robolectric.buildActivity(SplashScreenActivity.class, start).setup().get()));
        // The start shows the stored payload as the push event's alert text.
        assertEquals("Pushed: " + PAYLOAD, MediaViews.alert());
    }

    @Test
    public void linkStartsTheAppWhenTheManifestHasNoSectionRegex() throws Exception {
        DictMgr.getInstance().removeDictValueForKey("_appIdentifier");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The metadata is removed from the package manager's own package info, so the activity
        // reads the manifest without that key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .applicationInfo.metaData.remove("ENewsParseSectionNameFromIncomingUrlRegex");
        HttpResolverPluginActivity link = open(LINK);
        assertTrue(link.isFinishing());
        // With no section regex, the payload holds only the story parameter.
        assertEquals("{\"extra\":{\"extra_data_parameter\":\"42\"}}",
                DictMgr.getInstance().getDictValueForKey(DictMgr.PUSH_NOTIFICATION_JSON));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void linkWhileTheAppRunsHandsItToThePushNotificationEvent() throws Exception {
        // A view is shown first, so the app counts as running when the link arrives.
        BlocksStart.firstView();
        open("https://blocks.example/section/news");
        // A link with only a section gives a payload with only the type.
        assertEquals("Pushed: {\"extra\":{\"extra_data_type\":\"news\"}}", MediaViews.alert());
        // Nothing is started: the running app handles the link itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

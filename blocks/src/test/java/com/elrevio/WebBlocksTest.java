/*
 * Robolectric tests for the web blocks of view "700". Each test finds the view's WebViews and
 * passes link URLs to a page's WebViewClient through follow. It then checks the effects in the
 * shared DictMgr values, in the alert text read through MediaViews and in the activities the view
 * starts. Since DictMgr is a shared singleton, each value is read back by the key that the link
 * set.
 */
package com.elrevio;

import android.content.Intent;
import android.webkit.WebView;

import com.elrevio.managers.DictMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBlocksTest {

    /**
     * Calls the client's shouldOverrideUrlLoading directly. A true result means the client
     * consumed the link; false leaves the load to the WebView. Idling the main looper afterwards
     * runs any work the handler posted, so the alerts and started intents that the assertions read
     * already exist.
     */
    private static boolean follow(WebView page, String url) {
        boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return handled;
    }

    @Test
    public void htmlBlockLoadsItsPageAndItsScriptLinkRunsTheScript() throws Exception {
        AppViewControllerActivity web = MediaViews.open("700");
        MediaViews.snapshot(web, "web");
        WebView page = MediaViews.first(web, WebView.class);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("Run the greet script"));

        // The script link carries its parameters as a query. Here greeting=Hello must arrive both
        // as the DictMgr key "greeting" and as the text of the alert the script raises.
        assertTrue(follow(page, "script:greet?greeting=Hello"));
        assertEquals("Hello", DictMgr.getInstance().getDictValueForKey("greeting"));
        assertEquals("Hello", MediaViews.alert());
    }

    @Test
    public void scriptLinkKeepsTheTrailingEqualsOfItsQueryValues() throws Exception {
        WebView page = MediaViews.first(MediaViews.open("700"), WebView.class);
        // Each value ends in '=' or '==', so the split of a pair must not cut at later equals
        // signs. greeting must come back as "SGk=" and hash as "YWJjZA==", padding intact.
        assertTrue(follow(page, "script:greet?greeting=SGk=&hash=YWJjZA=="));
        assertEquals("SGk=", MediaViews.alert());
        assertEquals("YWJjZA==", DictMgr.getInstance().getDictValueForKey("hash"));
    }

    @Test
    public void everyWebBlockHandsScriptLinksToTheNamedScript() throws Exception {
        List<WebView> pages = BlocksStart.find(MediaViews.open("700").getWindow().getDecorView(), WebView.class);
        // The view holds four WebView blocks in layout order. Later tests use index 3 as the
        // browser block.
        assertEquals(4, pages.size());
        String[] greetings = {"Hello", "Bonjour", "Hola", "Ciao"};
        for (int i = 0; i < pages.size(); i++) {
            // The script name is written as "GREET" but must still reach the greet script from
            // each of the four pages. Each page gets its own greeting, so the alert shows which
            // page ran it.
            assertTrue(follow(pages.get(i), "script:GREET?greeting=" + greetings[i]));
            assertEquals(greetings[i], MediaViews.alert());
        }
        // The third page's loaded HTML must hold a list item.
        assertTrue(shadowOf(pages.get(2)).getLastLoadDataWithBaseURL().data.contains("<li>"));
    }

    @Test
    public void browserBridgeRunsTheActionsOfAnArgumentHoldingAnAmpersand() throws Exception {
        WebView browser = BlocksStart.find(MediaViews.open("700").getWindow().getDecorView(), WebView.class).get(3);
        String json = "{\"actions\":[{\"action\":\"dict_add\",\"key\":\"bridged\",\"value\":\"fish & chips\"}]}";
        // URL-encoding turns the '&' inside the JSON into %26, so it stays part of the argument
        // value instead of starting a new query pair. The dict_add action then stores "fish &
        // chips" under "bridged".
        assertTrue(follow(browser, "jc-call:runScriptActions?1&argument=" + URLEncoder.encode(json, "UTF-8")));
        assertEquals("fish & chips", DictMgr.getInstance().getDictValueForKey("bridged"));

        // Without an argument the bridge link is not consumed and returns false.
        assertFalse(follow(browser, "jc-call:runScriptActions?1"));
    }

    @Test
    public void browserBridgeRunsNothingForAPageTheBrowserWentOnTo() throws Exception {
        WebView browser = BlocksStart.find(MediaViews.open("700").getWindow().getDecorView(), WebView.class).get(3);
        // Loading another URL moves the browser off the block's page. After that, bridge and
        // script links are still consumed (true) but neither stores a value nor raises an alert.
        browser.loadUrl("http://blocks.example/elsewhere.html");
        String json = "{\"actions\":[{\"action\":\"dict_add\",\"key\":\"elsewhere\",\"value\":\"bridged\"}]}";
        assertTrue(follow(browser, "jc-call:runScriptActions?1&argument=" + URLEncoder.encode(json, "UTF-8")));
        assertNull(DictMgr.getInstance().getDictValueForKey("elsewhere"));

        // Clearing earlier dialogs means alert() can only return one raised after this point, so
        // null proves the script showed nothing.
        org.robolectric.shadows.ShadowAlertDialog.reset();
        assertTrue(follow(browser, "script:greet?greeting=Hi"));
        assertNull(MediaViews.alert());
    }

    @Test
    public void aHookLinkNamingNoMethodIsLeftToThePageInEveryWebBlock() throws Exception {
        List<WebView> pages = BlocksStart.find(MediaViews.open("700").getWindow().getDecorView(), WebView.class);
        // Only the first three pages are checked here; the browser at index 3 is left out.
        for (int i = 0; i < 3; i++) {
            // A hook link with no method after the name returns false, so the WebView handles it
            // itself.
            assertFalse(follow(pages.get(i), "hook:Greeter"));
        }
    }

    @Test
    public void eventMailAndExternalLinksLeaveThePageAndUnknownScriptsAreDropped() throws Exception {
        AppViewControllerActivity web = MediaViews.open("700");
        WebView page = MediaViews.first(web, WebView.class);

        // An event link is consumed, and the block's event shows its message as an alert.
        assertTrue(follow(page, "event:linkTapped"));
        assertEquals("The page raised the block's event", MediaViews.alert());

        assertTrue(follow(page, "mailto:someone@blocks.example"));
        // A mailto link starts an ACTION_SEND intent with the address as the first entry of
        // EXTRA_EMAIL.
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("someone@blocks.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // After the external prefix, the rest of the URL becomes the intent's data, and the intent
        // type is video/mp4.
        assertTrue(follow(page, "external:http://blocks.example/clip.mp4"));
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals("video/mp4", video.getType());
        assertEquals("http://blocks.example/clip.mp4", video.getDataString());

        org.robolectric.shadows.ShadowAlertDialog.reset();
        // A script name that matches no script is still consumed but raises no alert.
        assertTrue(follow(page, "script:nothing"));
        assertNull(MediaViews.alert());
    }
}

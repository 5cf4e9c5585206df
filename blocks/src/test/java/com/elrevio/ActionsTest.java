/*
 * Tests the actions of an app-definition view under Robolectric. Each test opens the view through
 * MediaViews.open, taps a labelled row, and checks what the action left behind in the shadow
 * framework: the next started activity or service, the latest dialog or popup, the vibrator, or a
 * value kept in the DictMgr singleton. Work that runs off the UI thread, such as copying a chosen
 * photo, saving the picture or JavaScript on a worker, reaches the UI only when the main looper
 * runs the posted work. So those tests poll in bounded loops that sleep and then idle the main
 * looper. The timer test advances the looper's clock instead of sleeping.
 */
package com.elrevio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListPopupWindow;

import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.scripts.Script;
import com.elrevio.other.JavaScriptCoreAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSValue;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionsTest {

    /**
     * Taps the row and returns the next activity intent the shadow recorded, or null if the tap
     * started none. Each read removes that intent from the shadow's queue, so taps and reads must
     * stay paired in order.
     */
    private static Intent started(AppViewControllerActivity activity, String row) {
        MediaViews.tap(activity, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareEmailSmsCallAndUrlHandTheirIntentsToOtherApps() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.snapshot(more, "more");

        // Share is wrapped in a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT, which is why it is unwrapped before its subject and text are checked.
        Intent share = started(more, "Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Blocks", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Have a look at "));

        // Email is also wrapped in a chooser and is unwrapped in one step. EXTRA_EMAIL holds an
        // array of recipients, and the test checks the first one.
        Intent email = ((Intent) started(more, "Email").getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("someone@blocks.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The recipient and body go in the "address" and "sms_body" extras, which messaging apps
        // read.
        Intent sms = started(more, "Text message");
        assertEquals("5550100", sms.getStringExtra("address"));
        assertEquals("Sent from the blocks app", sms.getStringExtra("sms_body"));

        // ACTION_CALL dials at once, unlike ACTION_DIAL. The number arrives as a tel: data URI.
        Intent call = started(more, "Call");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());

        Intent page = started(more, "Open a web page");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://blocks.example/section/news", page.getDataString());
    }

    @Test
    public void alertAndActionSheetShowAndAChoiceRunsItsScript() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Alert");
        assertEquals("An alert from the app definition", MediaViews.alert());

        MediaViews.tap(more, "Action sheet");
        // The action sheet appears as a ListPopupWindow, which is fetched from the application's
        // shadow as the latest one shown.
        ListPopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals("Second choice", sheet.getListView().getAdapter().getItem(1));
        // Clicking index 1 runs the script of the second choice, which stores "second" under
        // "picked" in the dictionary.
        sheet.performItemClick(1);
        assertEquals("second", DictMgr.getInstance().getDictValueForKey("picked"));
    }

    @Test
    public void vibrateBuzzesBriefly() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Vibrate");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator records the requested length, so 50 ms is read back without any real
        // hardware.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void viewTimerRaisesItsEventWhenItRunsOutUnlessCancelled() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Start a 5 second timer");
        // Idling with a duration moves the looper's clock forward. After 4 s the 5 s timer has not
        // fired, so no alert shows yet. One more second brings the total to 5 s and raises the
        // event.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(MediaViews.alert());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Time is up", MediaViews.alert());

        // Clears the "Time is up" dialog, so the next null check sees only dialogs from the
        // second, cancelled run.
        ShadowAlertDialog.reset();
        MediaViews.tap(more, "Start a 5 second timer");
        MediaViews.tap(more, "Cancel the timer");
        // Six seconds passes the 5 s deadline, so the timer would have fired by now if cancelling
        // had not stopped it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(MediaViews.alert());
    }

    @Test
    public void selectedPhotoIsKeptAndRaisesSelectPhotoDone() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        ShadowActivity.IntentForResult pick;
        MediaViews.tap(more, "Select a photo");
        pick = shadowOf(more).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri photo = Uri.parse("content://photos/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier hands out a fresh stream of the 40x30 PNG each time the photo's content URI
        // is opened.
        shadowOf(more.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK to the pending request with the photo URI as data, as a gallery
        // picker would.
        shadowOf(more).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // Polls for up to 500 × 20 ms = 10 s. String.valueOf turns a missing alert into "null", so
        // startsWith never throws.
        for (int i = 0; i < 500 && !String.valueOf(MediaViews.alert()).startsWith("Photo chosen"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String stored = DictMgr.getInstance().getDictValueForKey("photo");
        // The photo is kept as a file: URI to a .png copy, and the same value is then shown in the
        // alert.
        assertTrue(stored, stored.startsWith("file:") && stored.endsWith(".png"));
        assertEquals("Photo chosen: " + stored, MediaViews.alert());
    }

    @Test
    public void imageSaveStoresTheBlocksPictureInThePhotoAlbum() throws Exception {
        // External storage is reported as mounted, and the state is set before the view opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppViewControllerActivity more = MediaViews.open("740");
        ByteArrayOutputStream album = new ByteArrayOutputStream();
        // The shadow resolver writes whatever is saved to this media URI into the album buffer, so
        // the bytes can be decoded afterwards.
        shadowOf(more.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), album);
        MediaViews.tap(more, "Save the picture");
        // The picture is written off the UI thread, which meanwhile shows the saving dialog.
        assertEquals("Saving ...", MediaViews.alert());
        // Waits while the saving dialog still shows, for at most 500 × 20 ms = 10 s.
        for (int i = 0; i < 500 && "Saving ...".equals(MediaViews.alert()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("The picture was saved", MediaViews.alert());
        // Decoding the written bytes into a bitmap with a non-zero size shows that a valid image
        // was stored.
        Bitmap saved = BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size());
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
    }

    @Test
    public void javaScriptRunsInTheEngineAndCallsBackIntoTheApp() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Run JavaScript");
        assertEquals("42", DictMgr.getInstance().getDictValueForKey("answer"));
        assertEquals("JavaScript says 42", MediaViews.alert());
    }

    @Test
    public void javaScriptOffTheUiThreadWaitsForTheActionItCalls() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        // Builds a JavaScript context and the API bound to this activity directly, with null as
        // the second argument, so executeAction can be called from a thread of the test's
        // choosing.
        JSContext context = new JSContext();
        JavaScriptCoreAPI api = new JavaScriptCoreAPI(more, null, context);
        Map<String, JSValue> settings = new HashMap<String, JSValue>();
        settings.put("action", new JSValue(context, "alert"));
        settings.put("prompt", new JSValue(context, "From a worker"));
        // Runs the action on a worker thread. The alert must be shown on the UI thread, so the
        // test idles the main looper until the future completes, for at most 500 × 10 ms = 5 s.
        // Without idling, the posted work would never run.
        FutureTask<JSValue> call = new FutureTask<JSValue>(() -> api.executeAction(settings));
        new Thread(call).start();
        for (int i = 0; i < 500 && !call.isDone(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The action reports success to JavaScript as a JSValue whose string is "true".
        assertEquals("true", call.get().toString());
        assertEquals("From a worker", MediaViews.alert());
    }

    @Test
    public void appLaunchWithoutIdentifierRestartsThisAppsSplashScreen() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        Map<String, String> settings = new HashMap<String, String>();
        // Only the action key is set and no app identifier is given, so the launch targets this
        // app itself.
        settings.put("action", "app_launch");
        assertTrue(Script.getScriptWithDict(settings).execIfEnabled(more, null));
        Intent launch = shadowOf(more).getNextStartedActivity();
        // The started intent names the splash screen activity of this app's package.
        assertEquals(new ComponentName(more, SplashScreenActivity.class), launch.getComponent());
    }

    @Test
    public void jsCallRunsAFunctionOfThePageInTheHtmlBlock() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Call the page's JavaScript");
        WebView page = MediaViews.first(more, WebView.class);
        // The call reaches the page as a javascript: URL loaded into the HTML block's WebView,
        // which the shadow records as the last loaded URL.
        assertEquals("javascript:mark('called')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void subscribeAsksThePushServiceToRegister() throws Exception {
        AppViewControllerActivity more = MediaViews.open("740");
        MediaViews.tap(more, "Subscribe to notifications");
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Registration is requested by starting a service with the C2DM REGISTER action, which the
        // application's shadow records.
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
    }
}

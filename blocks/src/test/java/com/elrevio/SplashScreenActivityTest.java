/*
 * Starts the app from its splash screen and checks what it launches, with and without a definition
 * file written where the parser looks. A normal start finishes the splash screen, sets the app
 * identifier and the launch status, and opens view 100 with its text and an image. Other cases
 * write a JSON definition with an empty scripts object, a malformed XML one, or a copy of the
 * bundled app.xml with push turned on. Each case deletes its file in a finally block so the file
 * does not carry over to other tests.
 */
package com.elrevio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.elrevio.managers.DictMgr;
import com.elrevio.models.parsers.AppParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void startShowsTheDefinitionsFirstView() throws Exception {
        SplashScreenActivity splash = BlocksStart.splash();
        Intent intent = BlocksStart.next(splash);

        assertEquals(AppViewControllerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100", intent.getStringExtra("view"));
        assertTrue(splash.isFinishing());
        assertEquals("blocks", DictMgr.getInstance().getDictValueForKey("_appIdentifier"));
        assertEquals(AppResource.LaunchStatus.FINISHED, AppResource.getInstance().mLaunchStatus);

        AppViewControllerActivity view = BlocksStart.show(intent);
        assertTrue(BlocksStart.texts(view.getWindow().getDecorView()).contains("Welcome to Blocks"));
        // At least one image view must have a drawable loaded; the test does not fix which one.
        boolean imageShown = false;
        for (ImageView image : BlocksStart.find(view.getWindow().getDecorView(), ImageView.class)) {
            imageShown |= image.getDrawable() != null;
        }
        assertTrue(imageShown);
    }

    @Test
    public void definitionWithNoScriptsStillStarts() throws Exception {
        File definition = new File(AppParser.JSON_PATH);
        definition.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(definition)) {
            // The scripts object is empty, and the start must still reach view 100.
            out.write("{\n  \"updateUrl\": \"\",\n  \"scripts\": {},\n  \"platformId\": \"android\",\n  \"timestamp\": \"0\"\n}\n");
        }
        try {
            Intent intent = BlocksStart.next(BlocksStart.splash());
            assertNotNull(intent);
            assertEquals("100", intent.getStringExtra("view"));
        } finally {
            definition.delete();
        }
    }

    @Test
    public void reopenedWhileTheAppRunsReturnsToIt() throws Exception {
        BlocksStart.firstView();
        SplashScreenActivity again = BlocksStart.splash();

        // A second splash screen opened while the app runs finishes and starts no activity, which
        // returns to the view already open.
        assertTrue(again.isFinishing());
        assertNull(BlocksStart.next(again));
    }

    @Test
    public void malformedDefinitionShowsTheParseErrorAndStartsNothing() throws Exception {
        File broken = new File(AppParser.XML_PATH);
        broken.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(broken)) {
            out.write("<?xml version=\"1.0\"?>\n<app id=\"blocks\">\n  <view id=\"100\">\n</app>\n");
        }
        try {
            SplashScreenActivity splash = BlocksStart.splash();
            assertNull(BlocksStart.next(splash));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(AppParser.hadParseError());
            assertTrue(AppParser.getErrorLineNumber() >= 4);
            // After the parse error the launch status stays NOT_STARTED, and only the error dialog
            // is shown.
            assertEquals(AppResource.LaunchStatus.NOT_STARTED, AppResource.getInstance().mLaunchStatus);
        } finally {
            broken.delete();
        }
    }

    @Test
    public void appWithPushAsksOnceBeforeItsLaunchEvent() throws Exception {
        File definition = new File(AppParser.XML_PATH);
        definition.getParentFile().mkdirs();
        try (InputStream in = AppResource.getInstance().getAssets().open("app.xml");
             FileWriter out = new FileWriter(definition)) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Switching pushType from "none" to "elrevio" with a project id makes the splash
            // screen ask with a dialog before it starts any view.
            out.write(xml.replace("pushType=\"none\"", "pushType=\"elrevio\" pushProjectID=\"4242\""));
        }
        try {
            SplashScreenActivity splash = BlocksStart.splash();
            assertNull(BlocksStart.next(splash));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertNotNull(dialog);

            // Accepting the dialog starts view 100 and stores true under "push_notification".
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("100", BlocksStart.next(splash).getStringExtra("view"));
            assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("push_notification", false));
        } finally {
            definition.delete();
        }
    }
}

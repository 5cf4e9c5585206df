/*
 * Checks the remoteQuery form end to end. fill launches the app, picks menu item 2, chooses "Send
 * a message", types into the first two EditTexts and taps the first ImageButton. With a FeedServer
 * running, a full form moves to a new view and is recorded under "contact", while an empty message
 * brings an alert and nothing is recorded. With no server the alert reports another status.
 */
package com.elrevio.data;

import static com.elrevio.data.BlocksRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elrevio.AppViewControllerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.feed.FeedServer;

/** The remoteQuery form: it posts its fields to the feed stand-in and shows the reply, or fails. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormTest {

    private static AppViewControllerActivity fill(String name, String message) throws Exception {
        AppViewControllerActivity form = choose(section(launch(), 2), "Send a message");
        List<EditText> fields = views(form.getWindow().getDecorView(), EditText.class);
        // Field order matters: the first EditText takes the name, the second the message.
        fields.get(0).setText(name);
        fields.get(1).setText(message);
        tap(first(form, ImageButton.class));
        return form;
    }

    private static String alert() throws Exception {
        // Waits within BlocksRun.waitFor's limit for any alert, then reads the message of the
        // latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return Shadows.shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void formPostsAndShowsTheReply() throws Exception {
        FeedServer server = FeedServer.start();
        try {
            // A successful post switches views, so next follows the started activity and the reply
            // is read there.
            AppViewControllerActivity sent = next(fill("Ann", "See you at the market"));
            assertTrue(shows(sent, "Thank you, Ann"), texts(sent).contains("Thank you, Ann"));
            snapshot(sent, "form-sent");
            // submissions returns the posted fields per form name; the first entry holds the
            // message typed in.
            assertEquals("See you at the market", server.submissions("contact").get(0).get("message"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyFieldIsRefusedAndFails() throws Exception {
        FeedServer server = FeedServer.start();
        try {
            fill("Ann", "");
            assertEquals("Not sent (status 422).", alert());
            assertTrue(server.submissions("contact").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // No FeedServer runs in this test, and the alert reports status 418.
        fill("Ann", "Hello");
        assertEquals("Not sent (status 418).", alert());
    }
}

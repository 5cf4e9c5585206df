/*
 * Opens the settings screen the way a user does, from menu item 9999 on the first view, and checks
 * its rows, the About link and the push toggle. The push toggle's change listener is called
 * directly, and the service intents it starts show registration and unregistration with the push
 * service.
 */
package com.elrevio;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private static Settings openSettings() throws Exception {
        AppViewControllerActivity home = BlocksStart.firstView();
        // The assertion fails here if the activity does not handle item 9999, rather than later at
        // the intent check.
        assertTrue(shadowOf(home).clickMenuItem(9999));
        Intent intent = BlocksStart.next(home);
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // Idling the main looper lets work posted during setup run before the screen is inspected.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    @Test
    public void settingsMenuOpensTheSettingsScreen() throws Exception {
        Settings settings = openSettings();
        View screen = settings.getWindow().getDecorView();
        // Preference rows live in a list that creates its child views only when laid out, so the
        // screen is measured and laid out at exactly 1080 by 1920 px before its texts are read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        List<String> texts = BlocksStart.texts(screen);
        assertTrue(texts.toString(), texts.contains("Push notifications"));
        // "Inactive" is the push row's summary while push is off.
        assertTrue(texts.contains("Inactive"));
        assertTrue(texts.contains("About"));
        new File("target/screens").mkdirs();
        stubs.Host.snapshot(settings, new File("target/screens/settings"));
    }

    @Test
    public void aboutOpensTheAboutView() throws Exception {
        Settings settings = openSettings();
        Preference about = settings.findPreference("aboutclient");
        // The About preference's click listener is called directly; the activity it starts is read
        // from the settings activity's shadow and then shown.
        about.getOnPreferenceClickListener().onPreferenceClick(about);
        AppViewControllerActivity view = BlocksStart.show(shadowOf(settings).getNextStartedActivity());
        assertTrue(BlocksStart.texts(view.getWindow().getDecorView()).contains("About"));
    }

    @Test
    public void pushToggleRegistersWithThePushServiceAndUnregisters() throws Exception {
        Settings settings = openSettings();
        CheckBoxPreference push = (CheckBoxPreference) settings.findPreference(BasePreferenceActivity.PUSH_PREF);

        // The listener accepts each change and sets the summary itself. Turning push on starts a
        // REGISTER service intent with sender "blocks-push"; turning it off starts an UNREGISTER
        // one.
        assertTrue(push.getOnPreferenceChangeListener().onPreferenceChange(push, true));
        assertEquals("Active", push.getSummary());
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("blocks-push", register.getStringExtra("sender"));

        assertTrue(push.getOnPreferenceChangeListener().onPreferenceChange(push, false));
        assertEquals("Inactive", push.getSummary());
        assertEquals("com.google.android.c2dm.intent.UNREGISTER",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }
}

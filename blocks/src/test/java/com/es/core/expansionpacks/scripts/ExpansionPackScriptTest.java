package com.es.core.expansionpacks.scripts;

import android.app.AlertDialog;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpansionPackScriptTest {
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
    public void withoutTheExpansionPackPlugInTheDownloadSaysSo() throws Exception {
        AppViewControllerActivity cms = host.open("2560");
        for (TextView text : ExtensionsHost.find(cms.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().equals("Download the expansion pack")) {
                text.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("PLUGIN MISSING FROM APP!!", shadowOf(dialog).getTitle().toString());
    }
}

/*
 * Robolectric test that a menu block toggles a DrawerLayout. It opens a screen through
 * ExtensionsHost and takes the first DrawerLayout and a TextView whose text ends in Menu. It then
 * clicks that text twice, checking that the left drawer opens, shows its items, then closes.
 */
package com.mideno.layouts.drawerlayout;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EDrawerLayoutTest {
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
    public void menuBlockOpensAndClosesTheDrawer() throws Exception {
        AppViewControllerActivity more = host.open("2450");
        DrawerLayout drawer = ExtensionsHost.find(more.getWindow().getDecorView(), DrawerLayout.class).get(0);
        TextView menu = null;
        // Every TextView is scanned and the last one ending in Menu wins; if none matches, menu
        // stays null and the click below throws.
        for (TextView text : ExtensionsHost.find(more.getWindow().getDecorView(), TextView.class)) {
            if (text.getText().toString().endsWith("Menu")) {
                menu = text;
            }
        }
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        menu.performClick();
        ExtensionsHost.settle(more, 20);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The second text inside the open drawer must start with Home; the failure message lists
        // all of the drawer's texts.
        assertTrue(ExtensionsHost.texts(drawer).toString(), ExtensionsHost.texts(drawer).get(1).startsWith("Home"));

        menu.performClick();
        ExtensionsHost.settle(more, 20);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }
}

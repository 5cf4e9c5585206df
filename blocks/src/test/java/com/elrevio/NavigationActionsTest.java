/*
 * Drives the layout views' navigation actions through their own widgets on a fixed 360 by 640 dp,
 * xxhdpi screen. A tab tap must replace the current activity rather than push onto history, and
 * the next activity must show the tapped tab as current. A block tap must show a popup, and a tap
 * inside that popup must dismiss it.
 */
package com.elrevio;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The navigation actions that the definition's layout views run: tabs, popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NavigationActionsTest {

    @Test
    public void aTabOpensItsViewInPlaceAndTheNextViewMarksTheTab() throws Exception {
        AppViewControllerActivity stacks = LayoutBlocksTest.open("3700");
        TabHost tabs = BlocksStart.find(stacks.getWindow().getDecorView(), TabHost.class).get(0);
        assertEquals(0, tabs.getCurrentTab());

        // The second tab's view is tapped as a user would; the result is read from the next
        // started intent, not from the TabHost's own current tab.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        Intent intent = BlocksStart.next(stacks);
        assertEquals("3710", intent.getStringExtra("view"));
        // The tab switch finishes the current view and leaves no history, so back from 3710 cannot
        // return to 3700.
        assertTrue(stacks.isFinishing());
        assertFalse(AppResource.getInstance().hasHistory());

        AppViewControllerActivity canvas = BlocksStart.show(intent);
        LayoutBlocksTest.settle(canvas);
        // The new activity's bar has the tapped tab at index 1 selected, so the bar follows the
        // shown view instead of restarting at tab 0.
        assertEquals(1, BlocksStart.find(canvas.getWindow().getDecorView(), TabHost.class).get(0).getCurrentTab());
        assertTrue(LayoutBlocksTest.text(canvas, "Canvas layouts").isShown());
    }

    @Test
    public void aBlockOpensAsAPopupAndItsTapClosesIt() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3700");
        LayoutBlocksTest.tap(activity, "Fixed height: tap for a popup");

        // The test holds no reference to the popup, so it is fetched from the application's shadow
        // as the latest one shown.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(BlocksStart.texts(popup.getContentView()).contains("A block as a popup: tap to close"));

        BlocksStart.find(popup.getContentView(), android.widget.TextView.class).get(0).performClick();
        assertFalse(popup.isShowing());
    }
}

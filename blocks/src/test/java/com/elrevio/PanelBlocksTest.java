/*
 * Exercises view 3730, where a tab bar inside view 3050 decides which block a selector shows,
 * together with a master-detail pair, a media-timed panel and a brightness setting. Each case
 * opens the view, drives it through real widgets and settles it, then checks visibility, positions
 * or dictionary values. Native graphics mode lets the views render real pixels for the saved
 * screenshots.
 */
package com.elrevio;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.elrevio.managers.DictMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** View 3730 of the shipped definition: a tab bar choosing what a selector shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelBlocksTest {

    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    /**
     * Clicks the chosen tab's view in the first TabHost under 3050, then settles the activity so
     * the selector's visibility changes are applied before anything is asserted.
     */
    private static void select(AppViewControllerActivity activity, int tab) {
        BlocksStart.find(activity.findViewById(3050), TabHost.class).get(0).getTabWidget().getChildTabViewAt(tab).performClick();
        LayoutBlocksTest.settle(activity);
    }

    @Test
    public void tabBarSelectionSwitchesTheSelectorsBlock() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3730");
        LayoutBlocksTest.shot(activity, "730-panels");
        assertTrue(activity.findViewById(3053).isShown());

        select(activity, 1);
        // Tab 1 writes "timed" to the "panel" key and swaps block 3053 for 3058; tab 2 then hides
        // 3058 and shows the settings block.
        assertEquals("timed", DictMgr.getInstance().getDictValueForKey("panel"));
        assertEquals(View.GONE, activity.findViewById(3053).getVisibility());
        assertTrue(activity.findViewById(3058).isShown());

        select(activity, 2);
        LayoutBlocksTest.shot(activity, "730-settings");
        assertTrue(LayoutBlocksTest.text(activity, "Brightness").isShown());
        assertEquals(View.GONE, activity.findViewById(3058).getVisibility());
    }

    @Test
    public void masterDetailRevealsTheMasterAndAPickHidesIt() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3730");
        // The detail block is taken as the grandparent of its "Places" label, so this lookup
        // breaks if that label's nesting changes.
        View detail = (View) LayoutBlocksTest.text(activity, "\u2630 Places").getParent().getParent();

        LayoutBlocksTest.tap(activity, "\u2630 Places");
        LayoutBlocksTest.shot(activity, "730-master");
        // At w360dp and xxhdpi (3 px per dp) the screen is 1080 px wide, so a detail moved to 540
        // px leaves the left half to the master.
        assertEquals(540, detail.getLeft());
        assertTrue(LayoutBlocksTest.text(activity, "Master shown").isShown());

        ListView master = BlocksStart.find(activity.findViewById(3053), ListView.class).get(0);
        // Picks row 2 of the master list; the detail moves back to 0 and its second text names the
        // picked place.
        master.performItemClick(master.getChildAt(2), 2, 2);
        LayoutBlocksTest.settle(activity);
        assertEquals(0, detail.getLeft());
        assertTrue(LayoutBlocksTest.text(activity, "Master hidden").isShown());
        assertTrue(BlocksStart.texts(detail).get(1).startsWith("Botanical Garden"));
    }

    @Test
    public void timeSynchronizerShowsTheRecordOfTheMediaPosition() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3730");
        select(activity, 1);

        activity.notifyKeyChanged("mediaTimedPosition", 4);
        LayoutBlocksTest.settle(activity);
        // The expected text reads 3 s for a position of 4, so the shown record need not carry the
        // exact position; if the check fails, the message lists block 3058's texts.
        assertTrue(BlocksStart.texts(activity.findViewById(3058)).toString(),
                LayoutBlocksTest.text(activity, "At 3 s: Botanical Garden").isShown());
        assertTrue(LayoutBlocksTest.text(activity, "Timed in: Botanical Garden").isShown());
    }

    @Test
    public void phoneSettingsSetTheWindowBrightness() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3730");
        select(activity, 2);

        BlocksStart.find(activity.findViewById(3062), SeekBar.class).get(0).setProgress(50);
        assertEquals(0.575f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}

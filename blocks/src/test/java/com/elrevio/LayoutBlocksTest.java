/*
 * Lays out views 3700 to 3720 under the xxhdpi qualifier, where 360x640 dp become 1080x1920 px at
 * 3 px per dp, and checks the pixel sizes and positions of their blocks. It also checks actions
 * that switch a container's block, an empty block's tap event, dragging a sizer and a pattern
 * list. The static helpers open, settle, text, tap and shot serve the data action tests as well.
 * open runs a full start, waits for SqlUpdateMgr to finish the data update and then shows the
 * view; tap clicks the view whose text equals the label exactly and then settles. Expected lengths
 * are written as dp times 3.
 */
package com.elrevio;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevio.managers.DictMgr;
import com.elrevio.managers.SqlUpdateMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The layout blocks of the shipped definition's views 3700-3720, each laid out at 1080x1920. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutBlocksTest {

    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    /**
     * Opens a view of the definition after the start, as a view_change does, and lays it out; the
     * data update that the start fetched is in by then.
     */
    static AppViewControllerActivity open(String viewId) throws Exception {
        BlocksStart.firstView();
        // Polls every 25 ms for at most 400 rounds, about 10 s, and goes on even if the update is
        // still active then.
        for (int i = 0; i < 400 && SqlUpdateMgr.getInstance().isActive(); i++) {
            Thread.sleep(25);
        }
        AppViewControllerActivity activity = BlocksStart.show(
                new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", viewId));
        // The view is settled so its layout and delayed refreshes are done before sizes are read.
        settle(activity);
        return activity;
    }

    /** Lets the main looper's clock run: the window's traversals, delayed refreshes, animations. */
    static void settle(Activity activity) {
        // Ten steps of 150 ms move the looper's clock by 1.5 s in all, so work posted with delays
        // within that span runs.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        }
    }

    static TextView text(Activity activity, String text) {
        for (TextView view : BlocksStart.find(activity.getWindow().getDecorView(), TextView.class)) {
            // Exact match only; the first view in tree order wins, and when none matches null is
            // returned, so tap then throws a NullPointerException.
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        text(activity, text).performClick();
        settle(activity);
    }

    static void shot(Activity activity, String name) throws Exception {
        // Snapshots go to target/layouts, which is created if absent.
        File dir = new File("target/layouts");
        dir.mkdirs();
        stubs.Host.snapshot(activity, new File(dir, name));
    }

    @Test
    public void stacksGiveTheirChildrenFixedPercentAndFlexibleLengths() throws Exception {
        AppViewControllerActivity activity = open("3700");
        shot(activity, "700-stacks");

        View stacks = activity.findViewById(3010);
        View fixed = text(activity, "Fixed height: tap for a popup");
        View scrolled = (View) text(activity, "One").getParent().getParent();
        View container = activity.findViewById(3018);
        // The fixed child is 48 dp, 144 px at density 3.
        assertEquals(48 * 3, fixed.getHeight());
        assertEquals(120 * 3, text(activity, "One").getWidth());
        // The scrolled child takes a fifth of the stack, within 2 px for rounding.
        assertEquals(stacks.getHeight() / 5, scrolled.getHeight(), 2);
        // The container is the flexible child and gets what is left: the stack height less three
        // 48 dp children, one 32 dp child and the percent child.
        assertEquals(stacks.getHeight() - 48 * 3 * 3 - 32 * 3 - scrolled.getHeight(), container.getHeight(), 2);
        // Show A is half of the 1080 px width.
        assertEquals(540, text(activity, "Show A").getWidth(), 1);
    }

    @Test
    public void containerShowsTheBlockThatAnActionSetsAndKeepsTheOther() throws Exception {
        AppViewControllerActivity activity = open("3700");
        tap(activity, "Show B");

        // After Show B, block 3018 is gone and B's text is shown; Show A then brings A back and
        // hides block 3019.
        assertEquals(View.GONE, activity.findViewById(3018).getVisibility());
        assertTrue(text(activity, "Container holds block B").isShown());
        tap(activity, "Show A");
        assertTrue(text(activity, "Container holds block A").isShown());
        assertEquals(View.GONE, activity.findViewById(3019).getVisibility());
    }

    @Test
    public void emptyBlockRunsItsTapEvent() throws Exception {
        AppViewControllerActivity activity = open("3700");
        // The empty block is the fifth child of stack 3010.
        View empty = ((ViewGroup) activity.findViewById(3010)).getChildAt(4);
        empty.performClick();
        empty.performClick();
        settle(activity);

        // Each run of the tap event appends a bar, so two taps leave two.
        assertEquals("||", DictMgr.getInstance().getDictValueForKey("emptyTaps"));
        assertTrue(text(activity, "Taps on the yellow empty block: ||").isShown());
    }

    @Test
    public void canvasesPlaceTheirChildrenByEdgesSizesAndRotation() throws Exception {
        AppViewControllerActivity activity = open("3710");
        shot(activity, "710-canvas");

        View canvas = activity.findViewById(3030);
        View topLeft = text(activity, "staticLayout: top left");
        View centre = text(activity, "centred");
        // 18 px, a 6 dp offset at density 3, from both the left and the top edge.
        assertEquals(18, topLeft.getLeft());
        assertEquals(18, topLeft.getTop());
        // Centred across: equal space on either side, within 1 px.
        assertEquals((canvas.getWidth() - centre.getWidth()) / 2, centre.getLeft(), 1);
        assertEquals(540, text(activity, "canvasV4.1: 50% wide").getWidth(), 1);
        assertEquals(54, text(activity, "canvasV4.1: 50% wide").getLeft(), 1);
        assertEquals(352f, text(activity, "canvasV4.11: turned").getRotation(), 0.01f);
    }

    @Test
    public void draggingTheSizerMovesHeightFromOneNeighbourToTheOther() throws Exception {
        AppViewControllerActivity activity = open("3710");
        View north = activity.findViewById(3030);
        View south = activity.findViewById(3034);
        // The grip is the second child of the sizer block 3039.
        View grip = (View) ((ViewGroup) activity.findViewById(3039)).getChildAt(1);
        int northHeight = north.getHeight();
        int southHeight = south.getHeight();

        long now = SystemClock.uptimeMillis();
        // All three events share one time, and the pointer moves from y 500 to 560, a drag of 60
        // px.
        grip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        grip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 560, 0));
        grip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 560, 0));
        settle(activity);

        // The north block gains exactly the 60 px dragged and the south block loses the same, so
        // their sum is kept.
        assertEquals(northHeight + 60, north.getHeight());
        assertEquals(southHeight - 60, south.getHeight());
    }

    @Test
    public void patternLayoutFillsItsCellsWithOneRecordEach() throws Exception {
        AppViewControllerActivity activity = open("3720");
        shot(activity, "720-pattern");

        ListView rows = BlocksStart.find(activity.findViewById(3040), ListView.class).get(0);
        // Six places two to a row give three rows, with each row's texts in record order.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(Arrays.asList("Harbour Lighthouse", "Old Town Market"), BlocksStart.texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("Hilltop Observatory", "Night Bazaar"), BlocksStart.texts(rows.getChildAt(2)));
        int[] secondCell = new int[2];
        text(activity, "Old Town Market").getLocationInWindow(secondCell);
        // The second cell starts at half the width plus 12 px, at 552.
        assertEquals(540 + 12, secondCell[0]);
    }
}

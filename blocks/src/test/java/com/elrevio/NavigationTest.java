/*
 * Checks how views are pushed, popped, restored and replaced, starting each case from the
 * definition's first view and reading navigation from the next started intent. A pushed view keeps
 * its caller alive and records history. Back, a back-button block and a navigation section each
 * end a view, and the section also empties history. One case rebuilds a view from saved instance
 * state and checks that a later resume keeps what the user changed.
 */
package com.elrevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.elrevio.managers.DictMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    /**
     * Sends a press and then a release through dispatchTouchEvent at point (1, 1) with one
     * timestamp, so the button goes through the touch path that performClick would skip.
     */
    private static void tap(ImageButton button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void buttonOpensAnotherViewAndBackReturns() throws Exception {
        AppViewControllerActivity home = BlocksStart.firstView();
        List<ImageButton> buttons = BlocksStart.find(home.getWindow().getDecorView(), ImageButton.class);
        // The home view shows exactly two image buttons: index 0 pushes view 200 here, and index 1
        // pushes view 300 in a later case.
        assertEquals(2, buttons.size());

        tap(buttons.get(0));
        Intent intent = BlocksStart.next(home);
        assertEquals("200", intent.getStringExtra("view"));
        // A pushed view leaves home running and records history, unlike the tab and
        // navigation-section switches, which finish the caller.
        assertFalse(home.isFinishing());
        assertTrue(AppResource.getInstance().hasHistory());

        AppViewControllerActivity list = BlocksStart.show(intent);
        assertTrue(BlocksStart.texts(list.getWindow().getDecorView()).contains("6 places"));
        // Back is sent to the list activity as a key-up; the activity must finish and drop the
        // history entry that the push added.
        list.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        assertFalse(AppResource.getInstance().hasHistory());
    }

    @Test
    public void restoredViewKeepsWhatTheUserDidWhenItResumesLater() throws Exception {
        BlocksStart.firstView();
        Intent intent = new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", "4700");
        Bundle saved = new Bundle();
        // The first activity runs through setup, pause and stop before its state is saved, the
        // order the platform uses before it may discard an activity; the second activity is then
        // created from that bundle.
        Robolectric.buildActivity(AppViewControllerActivity.class, intent).setup().pause().stop().saveInstanceState(saved);
        ActivityController<AppViewControllerActivity> restored =
                Robolectric.buildActivity(AppViewControllerActivity.class, intent).setup(saved);
        LayoutBlocksTest.settle(restored.get());
        tap(BlocksStart.find(restored.get().getWindow().getDecorView(), ImageButton.class).get(0));
        LayoutBlocksTest.settle(restored.get());
        assertTrue(BlocksStart.texts(restored.get().getWindow().getDecorView()).contains("Pressed. The light is off."));

        // Back from another activity: the restored view resumes as it is; its beforeDraw script
        // does not run again and reset what the press set.
        restored.pause().resume();
        LayoutBlocksTest.settle(restored.get());
        // The dictionary key that the press set still holds its value after the pause and resume.
        assertEquals("Pressed.", DictMgr.getInstance().getDictValueForKey("restPressed"));
    }

    @Test
    public void backButtonBlockGoesBackFromAPushedView() throws Exception {
        AppViewControllerActivity home = BlocksStart.firstView();
        tap(BlocksStart.find(home.getWindow().getDecorView(), ImageButton.class).get(1));
        AppViewControllerActivity about = BlocksStart.show(BlocksStart.next(home));
        assertEquals("300", about.getCurrentViewId());

        tap(BlocksStart.find(about.getWindow().getDecorView(), ImageButton.class).get(0));
        assertTrue(about.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void navigationSectionReplacesTheViewAndClearsHistory() throws Exception {
        AppViewControllerActivity home = BlocksStart.firstView();
        // The second navigation setting is fired directly with the "switch" event and the home
        // activity, without any visible control.
        AppResource.getInstance().getApp().getNav(null).getSettings().get(1).handleEvent(home, "switch", null);

        assertEquals("200", BlocksStart.next(home).getStringExtra("view"));
        assertTrue(home.isFinishing());
        assertFalse(AppResource.getInstance().hasHistory());
    }
}

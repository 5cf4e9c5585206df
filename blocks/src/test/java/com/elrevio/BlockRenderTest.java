/*
 * Opens single views of the definition after a normal start and reads the text their blocks
 * render, with the feed server kept up by a JUnit rule for each test. The view helper lays the
 * window out at 1080x1920 several times with pauses in between, so that rows and templates filled
 * by work off the UI thread are in place before their text is collected.
 */
package com.elrevio;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockRenderTest {

    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    private static AppViewControllerActivity view(String viewId) throws Exception {
        BlocksStart.firstView();
        // The view is chosen by the id in the view extra, the same extra that
        // LayoutBlocksTest.open sets.
        Intent intent = new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", viewId);
        AppViewControllerActivity activity = BlocksStart.show(intent);
        View root = activity.getWindow().getDecorView();
        // Twenty rounds of 25 ms, about half a second, each forcing measure and layout and running
        // the main looper, so a list whose adapter fills late still gets its rows laid out.
        for (int i = 0; i < 20; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return activity;
    }

    @Test
    public void listShowsTheRowsOfItsLocalDataSource() throws Exception {
        AppViewControllerActivity activity = view("200");
        ListView list = BlocksStart.find(activity.getWindow().getDecorView(), ListView.class).get(0);
        List<String> texts = BlocksStart.texts(list);

        assertTrue(texts.toString(), texts.contains("Harbour Lighthouse"));
        assertTrue(texts.toString(), texts.contains("Night Bazaar"));
        // The count line sits outside the list, so it is searched in the whole window.
        assertTrue(BlocksStart.texts(activity.getWindow().getDecorView()).contains("6 places"));
    }

    @Test
    public void textTemplatesReadTheDictionaryAndSystemValues() throws Exception {
        AppViewControllerActivity activity = view("300");
        List<String> texts = BlocksStart.texts(activity.getWindow().getDecorView());

        // The expected text is built from DEVICE_ID, so the check holds whatever id the run has.
        assertTrue(texts.toString(), texts.contains("Device " + AppResource.DEVICE_ID + " runs blocks."));
    }
}

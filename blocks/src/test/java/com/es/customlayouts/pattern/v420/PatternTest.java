/*
 * Opens view 2520 through the shared host and checks that the pattern layout's list starts with
 * its heading and then shows rows of story cells, two to a row. Row text is read back in
 * depth-first order.
 */
package com.es.customlayouts.pattern.v420;

import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {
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
    public void patternLaysTheStoriesOutTwoToARowUnderItsFirstBlock() throws Exception {
        AppViewControllerActivity view = host.open("2520");
        ListView list = ExtensionsHost.find(view.getWindow().getDecorView(), ListView.class).get(0);
        // The list fills in as data arrives, so the screen is settled one round at a time until it
        // has three rows, or until 40 rounds have passed. The assertions below then read rows 0 to
        // 2.
        for (int i = 0; i < 40 && list.getChildCount() < 3; i++) {
            ExtensionsHost.settle(view, 1);
        }
        List<String> texts = ExtensionsHost.texts(list);
        // texts(list) flattens every row, so index 0 is the first text of the first row.
        assertEquals("Pattern layout 4.20", texts.get(0));
        // Each row holds two cells, each bound to the next story.
        assertEquals("Harbour festival opens with a tall-ship parade", ExtensionsHost.texts(list.getChildAt(1)).get(0));
        assertEquals("Festival programme: three days on the water", ExtensionsHost.texts(list.getChildAt(1)).get(1));
        assertEquals("New tram line reaches the old town", ExtensionsHost.texts(list.getChildAt(2)).get(0));
    }
}

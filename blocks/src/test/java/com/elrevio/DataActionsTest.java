/*
 * Drives view 3740 as a user does, tapping buttons by their label and typing into its input field,
 * then checks what the window shows and what was stored as preferences, favourites, to-do items
 * and locations. Taps go through LayoutBlocksTest.tap, which also lets the main looper's clock
 * run, so an action's results are on screen before assertShows reads them. The current place is
 * shown in a pager, and status lines such as the place count, the favourites line and the note
 * line are matched by their opening text, since they go on with values that vary. Model rows are
 * checked by example lookups on the stored models.
 */
package com.elrevio;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrevio.managers.DictMgr;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.ESLocation;
import com.elrevio.models.other.ESPreference;
import com.elrevio.models.other.Favorite;
import com.elrevio.models.other.ToDoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** View 3740 of the shipped definition: the data actions on the local places database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataActionsTest {
    /**
     * The start before each view's opening fetches the data update, which needs the feed server
     * running.
     */
    @Rule
    public final TestRule feeds = BlocksStart.feeds();

    private static ViewPager pager(AppViewControllerActivity activity) {
        // The first ViewPager inside the block with id 3044 is taken.
        return BlocksStart.find(activity.findViewById(3044), ViewPager.class).get(0);
    }

    private static void assertShows(AppViewControllerActivity activity, String text) {
        for (TextView view : BlocksStart.find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only views that are shown with all their parents visible count, and matching is by
            // prefix.
            if (view.isShown() && view.getText().toString().startsWith(text)) {
                return;
            }
        }
        // The failure message lists every non-empty text of the window to show what was there
        // instead.
        fail(text + " not in " + BlocksStart.texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void cursorActionsTurnThePager() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        LayoutBlocksTest.shot(activity, "740-data");
        // The pager starts on the first record.
        assertEquals(0, pager(activity).getCurrentItem());

        LayoutBlocksTest.tap(activity, "Next \u25B6");
        assertEquals(1, pager(activity).getCurrentItem());
        // From item 1, two Prev taps go to 0 and then wrap to 5, the last of the six places, which
        // shows Night Bazaar.
        LayoutBlocksTest.tap(activity, "\u25C0 Prev");
        LayoutBlocksTest.tap(activity, "\u25C0 Prev");
        assertEquals(5, pager(activity).getCurrentItem());
        assertShows(activity, "Night Bazaar: ");
    }

    @Test
    public void favouritesAreAddedOnceAndRemovedForTheCurrentPlace() throws Exception {
        // The favourites database stays open from the first test of the run on: start without the places' favourites of others.
        Favorite.removeAllFavoritesForDataSourcePath(new DataSourcePath("places/places"));
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        LayoutBlocksTest.tap(activity, "\u2605 Fave");
        // The second Fave tap on the same place must not add it again, so the count stays at 1.
        LayoutBlocksTest.tap(activity, "\u2605 Fave");
        assertShows(activity, "Favourites: 1, this one: true");

        // The favourite flag is per record: on the next place it is false while the count stays 1.
        LayoutBlocksTest.tap(activity, "Next \u25B6");
        assertShows(activity, "Favourites: 1, this one: false");
        LayoutBlocksTest.tap(activity, "\u25C0 Prev");
        // Prev returns to the favourite place, and Unfave removes the favourite of the current
        // one.
        LayoutBlocksTest.tap(activity, "Unfave");
        assertShows(activity, "Favourites: 0, this one: false");
    }

    @Test
    public void filterSortAndSqlChangeTheRecords() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        // Food only filters the records down to two, and the count line follows the filter.
        LayoutBlocksTest.tap(activity, "Food only");
        assertShows(activity, "2 places, SQL:");
        assertShows(activity, "Old Town Market: Stalls of cheese, bread and fish around the town hall.");

        LayoutBlocksTest.tap(activity, "All");
        // All clears the filter before Z to A sorts, so the count is back to six.
        LayoutBlocksTest.tap(activity, "Z to A");
        assertShows(activity, "6 places, SQL:");
        assertShows(activity, "River Museum: Boats, maps and stories of the river trade.");

        // The SQL result is written into the status line, which reads success after the statement
        // ran.
        LayoutBlocksTest.tap(activity, "Reverse (SQL)");
        assertShows(activity, "6 places, SQL: success");
        assertShows(activity, "Night Bazaar: ");
    }

    @Test
    public void aNoteIsKeptInThePreferencesAndForgotten() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        // The input is the EditText inside block 3070, and the Done editor action commits its text
        // to the note.
        EditText input = BlocksStart.find(activity.findViewById(3070), EditText.class).get(0);
        input.setText("call the harbour");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The text was not entered by a tap, so the looper is settled here by hand.
        LayoutBlocksTest.settle(activity);
        assertShows(activity, "Note: call the harbour");

        LayoutBlocksTest.tap(activity, "Keep");
        // Read by example on the key note; a missing row compares null with the expected text
        // instead of throwing.
        assertEquals("call the harbour", new ESPreference("note", null).getByExample() == null ? null
                : ((ESPreference) new ESPreference("note", null).getByExample()).getValue());
        assertShows(activity, "Note: call the harbour (kept)");

        LayoutBlocksTest.tap(activity, "Forget");
        // Forget removes both the stored preference and the note value in the dictionary.
        assertNull(new ESPreference("note", null).getByExample());
        assertNull(DictMgr.getInstance().getDictValueForKey("note"));
        // The note is empty, so the space after the colon meets the one before the marker.
        assertShows(activity, "Note:  (forgotten)");
    }

    @Test
    public void toDoItemsAndPinsAreSaved() throws Exception {
        AppViewControllerActivity activity = LayoutBlocksTest.open("3740");
        EditText input = BlocksStart.find(activity.findViewById(3070), EditText.class).get(0);
        // The text is split at commas and each part trimmed, so " fish " is stored as fish.
        input.setText("bread, fish ,cheese");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        LayoutBlocksTest.tap(activity, "To-do");
        for (String item : new String[] {"bread", "fish", "cheese"}) {
            ToDoItem example = new ToDoItem();
            example.setName(item);
            // Each part is stored with the tag places.
            assertEquals(item, "places", ((ToDoItem) example.getByExample()).getTag());
        }

        // Next moves to Old Town Market, and Pin stores a location under that name with its
        // coordinates.
        LayoutBlocksTest.tap(activity, "Next \u25B6");
        LayoutBlocksTest.tap(activity, "Pin");
        ESLocation pin = new ESLocation("Old Town Market", "52.3731", "4.8922");
        assertNotNull(pin.getByExample());
        // The note line keeps the raw text, untrimmed, with the pinned place added.
        assertShows(activity, "Note: bread, fish ,cheese (pinned Old Town Market)");
    }
}

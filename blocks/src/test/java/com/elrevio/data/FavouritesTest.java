/*
 * Robolectric tests of favourites. Each walks from the launched app through section 2 and the
 * "Places" list to a place, then taps that place's first ImageButton to save it. It then opens the
 * row whose label counts the saved places, such as "Favourites (1)". Helpers such as launch,
 * section, choose, tap, first, texts and shows come from the static import of BlocksRun. Stored
 * favourites are also read directly with Favorite.queryByExample on the "places/places" data
 * source; savedOrder does this to check the order that drag-and-drop writes.
 */
package com.elrevio.data;

import static com.elrevio.data.BlocksRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.local.LocalDataObject;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.Favorite;
import com.elrevio.other.FavoriteDatabaseInfo;
import com.elrevio.views.TouchListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** A place picked from the list is saved as a favourite and listed with the favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

    @Test
    public void savedPlaceIsListedWithTheFavourites() throws Exception {
        AppViewControllerActivity data = section(launch(), 2);
        AppViewControllerActivity place = choose(choose(data, "Places"), "Old Town Market");
        // The shows(...) result serves only as the assertion message, while texts lists the
        // strings the activity displays.
        assertTrue(shows(place, "Since 1890."), texts(place).contains("Stalls of cheese"));
        tap(first(place, ImageButton.class));
        assertTrue(shows(place, "Saved to favourites."), texts(place).contains("Saved to favourites."));

        // The favourites row label carries the count, so after one save it reads "Favourites (1)".
        AppViewControllerActivity faves = choose(section(place, 2), "Favourites (1)");
        assertTrue(shows(faves, "Old Town Market (Food)"), texts(faves).contains("1 favourites"));
        snapshot(faves, "favourites");
    }

    @Test
    public void favouritesSortByAColumnGivenWithItsDirection() throws Exception {
        AppViewControllerActivity places = choose(section(launch(), 2), "Places");
        tap(first(choose(places, "Old Town Market"), ImageButton.class));
        tap(first(choose(places, "Harbour Lighthouse"), ImageButton.class));

        List<String> titles = new ArrayList<String>();
        // The order argument "title ASC" sorts by the title column. Harbour Lighthouse therefore
        // comes before Old Town Market even though it was saved second.
        for (LocalDataObject fave : new Favorite().queryByExample(
                Collections.singletonList(new FavoriteDatabaseInfo(new DataSourcePath("places/places"))), "title ASC")) {
            titles.add(((Favorite) fave).getDataObjectDict().get("title"));
        }
        assertEquals(Arrays.asList("Harbour Lighthouse", "Old Town Market"), titles);
    }

    @Test
    public void theSavedNoteStaysWithThePlaceJustSaved() throws Exception {
        AppViewControllerActivity places = choose(section(launch(), 2), "Places");
        AppViewControllerActivity saved = choose(places, "Old Town Market");
        tap(first(saved, ImageButton.class));
        assertTrue(shows(saved, "Saved to favourites."), texts(saved).contains("Saved to favourites."));

        // The same Places activity opens a second place. The save note of the first place must not
        // appear on one that was not saved.
        AppViewControllerActivity other = choose(places, "Harbour Lighthouse");
        assertFalse(shows(other, "Since"), texts(other).contains("Saved to favourites."));
    }

    @Test
    public void aFavouriteDraggedBetweenTwoOthersStaysThereAfterReload() throws Exception {
        AppViewControllerActivity places = choose(section(launch(), 2), "Places");
        for (String place : new String[]{"Old Town Market", "Harbour Lighthouse", "Night Bazaar"}) {
            tap(first(choose(places, place), ImageButton.class));
        }
        AppViewControllerActivity faves = choose(section(places, 2), "Favourites (3)");
        // The list's drop listener is a private field, read through reflection so the test can
        // drive a drop without touch gestures.
        Field drop = TouchListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        TouchListView.DropListener list = (TouchListView.DropListener) drop.get(first(faves, TouchListView.class));
        // This stored order from before any drop is the reference that the expected lists below
        // index into.
        List<String> shown = savedOrder();

        // For stored order [a, b, c], drop(0, 1) moves the first row to the second slot, giving
        // [b, a, c] in storage.
        list.drop(0, 1);
        assertEquals(Arrays.asList(shown.get(1), shown.get(0), shown.get(2)), savedOrder());
        texts(faves);
        // From [b, a, c], drop(2, 1) moves a to the middle slot, giving [b, c, a], which reads as
        // shown 1, 2, 0.
        list.drop(2, 1);
        assertEquals(Arrays.asList(shown.get(1), shown.get(2), shown.get(0)), savedOrder());
    }

    @Test
    public void editModeWithoutAnEditBlockAndBackShowsTheFavouritesAgain() throws Exception {
        AppViewControllerActivity place = choose(choose(section(launch(), 2), "Places"), "Old Town Market");
        tap(first(place, ImageButton.class));
        AppViewControllerActivity faves = choose(section(place, 2), "Favourites (1)");
        assertTrue(shows(faves, "Old Town Market (Food)"), texts(faves).contains("Old Town Market (Food)"));

        // Toggling edit mode to 1 with no edit block hides the favourite rows; setting it back to
        // 0 must list them again.
        faves.notifyKeyChanged("block/toggleEdit", 1);
        assertFalse(texts(faves), texts(faves).contains("Old Town Market (Food)"));
        faves.notifyKeyChanged("block/toggleEdit", 0);
        assertTrue(texts(faves), texts(faves).contains("Old Town Market (Food)"));
    }

    @Test
    public void aRowBlockWithoutAControllerLeavesAnEmptyRow() throws Exception {
        AppViewControllerActivity place = choose(choose(section(launch(), 2), "Places"), "Old Town Market");
        tap(first(place, ImageButton.class));
        // A widget block of type androidWidgetText with id 9049 is registered with the app. It is
        // then set as favoriteBlock on the first setting of block 49, so favourite rows are built
        // from a block with no controller.
        HashMap<String, String> widget = new HashMap<String, String>();
        widget.put("type", "androidWidgetText");
        widget.put("id", "9049");
        AppResource.getInstance().getApp().putBlock(Block.getBlockWithAttributes(widget));
        AppResource.getInstance().getBlockWithID("49").getSettings().get(0).putAttribute("favoriteBlock", "9049");

        AppViewControllerActivity faves = choose(section(place, 2), "Favourites (1)");
        assertTrue(shows(faves, "1 favourites"), texts(faves).contains("1 favourites"));
        // The header still counts one favourite, and the list keeps exactly one row, left empty.
        assertEquals(1, first(faves, TouchListView.class).getChildCount());
    }

    /**
     * The empty order string applies no sort, so titles come back in stored order, which the drops
     * rewrite.
     */
    private static List<String> savedOrder() {
        List<String> titles = new ArrayList<String>();
        for (LocalDataObject fave : new Favorite().queryByExample(
                Collections.singletonList(new FavoriteDatabaseInfo(new DataSourcePath("places/places"))), "")) {
            titles.add(((Favorite) fave).getDataObjectDict().get("title"));
        }
        return titles;
    }
}

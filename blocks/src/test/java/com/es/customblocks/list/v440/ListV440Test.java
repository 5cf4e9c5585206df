/*
 * Opens view 2510 and checks the adapter of its list block: a first page of six stories and a
 * pagination row, then after that row is clicked twelve stories and no pagination row. adapter
 * unwraps a HeaderViewListAdapter so that counts and positions ignore header and footer views.
 */
package com.es.customblocks.list.v440;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListV440Test {
    private ExtensionsHost host;

    @Before
    public void setUp() throws Exception {
        host = new ExtensionsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void listShowsAPageOfStoriesAndItsPaginationRowFetchesTheNext() throws Exception {
        AppViewControllerActivity view = host.open("2510");
        ListView list = ExtensionsHost.find(view.getWindow().getDecorView(), ListView.class).get(0);
        // Six stories and the pagination row.
        assertEquals(7, adapter(list).getCount());
        assertTrue(ExtensionsHost.texts(list).contains("Harbour festival opens with a tall-ship parade"));
        // Position 6, right after the six stories, holds the pagination type.
        assertEquals(ListV440Adapter.ListItemHolder.LIST_ITEM_TYPE_PAGINATION, adapter(list).getItemViewType(6));

        // The pagination row is built through getView rather than found on screen, then clicked.
        View pagination = adapter(list).getView(6, null, list);
        pagination.performClick();
        // Settles the view up to 40 times, stopping once the count reaches twelve.
        for (int i = 0; i < 40 && adapter(list).getCount() < 12; i++) {
            ExtensionsHost.settle(view, 1);
        }
        // All twelve stories are in; no page is left, so no pagination row follows them.
        assertEquals(12, adapter(list).getCount());
        assertEquals(ListV440Adapter.ListItemHolder.LIST_ITEM_TYPE_NORMAL, adapter(list).getItemViewType(11));
    }
}

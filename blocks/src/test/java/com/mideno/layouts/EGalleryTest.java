package com.mideno.layouts;

import android.view.View;
import android.widget.TabHost;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.util.Template;
import com.mideno.ExtensionsHost;
import com.mideno.adapters.EGalleryAdapter;
import com.mideno.views.GalleryListViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EGalleryTest {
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
    public void galleryPagesThroughItsPhotosUnderCaptionTabs() throws Exception {
        AppViewControllerActivity gallery = host.open("2430");
        TabHost tabs = ExtensionsHost.find(gallery.getWindow().getDecorView(), TabHost.class).get(0);
        assertEquals(Arrays.asList("Tall ships line the quay", "Crowds on the harbour wall", "Fireworks over the water",
                "The night market opens"), ExtensionsHost.texts(tabs));

        GalleryListViewPager pager = ExtensionsHost.find(gallery.getWindow().getDecorView(), GalleryListViewPager.class).get(0);
        EGalleryAdapter adapter = (EGalleryAdapter) pager.getAdapter();
        // Four photos and the next-gallery page pair, with a DFP page after every second page.
        assertEquals(9, adapter.getCount());
        assertTrue(adapter.isAd(2));
        assertTrue(ExtensionsHost.texts(pager).contains("Tall ships line the quay"));
        // Building the neighbouring page leaves the data cursor on the photo shown.
        assertEquals("Tall ships line the quay", Template.expand("[[ds:Gallery/item/caption]]"));

        pager.setCurrentItem(3);
        ExtensionsHost.settle(gallery, 5);
        assertTrue(ExtensionsHost.texts(pager).toString(), ExtensionsHost.texts(pager).contains("Fireworks over the water"));
        // Paging back reuses the pages that went out of reach (their pinch-to-zoom image is reset).
        pager.setCurrentItem(0);
        ExtensionsHost.settle(gallery, 5);
        assertTrue(ExtensionsHost.texts(pager).toString(), ExtensionsHost.texts(pager).contains("Tall ships line the quay"));
    }

    @Test
    public void captionTabsAndPagerFollowEachOtherBelowTheActionBar() throws Exception {
        AppViewControllerActivity gallery = host.open("2430");
        TabHost tabs = ExtensionsHost.find(gallery.getWindow().getDecorView(), TabHost.class).get(0);
        GalleryListViewPager pager = ExtensionsHost.find(gallery.getWindow().getDecorView(), GalleryListViewPager.class).get(0);
        int[] bar = new int[2];
        int[] strip = new int[2];
        View actionBar = gallery.getWindow().getDecorView().findViewById(R.id.action_bar_container);
        actionBar.getLocationOnScreen(bar);
        tabs.getTabWidget().getLocationOnScreen(strip);
        assertTrue(strip[1] + " under the bar", strip[1] >= bar[1] + actionBar.getHeight());

        // Paging selects the photo's tab ...
        pager.setCurrentItem(1);
        ExtensionsHost.settle(gallery, 5);
        assertEquals(1, ExtensionsHost.find(gallery.getWindow().getDecorView(), TabHost.class).get(0).getCurrentTab());
        // ... and a tab turns the pager to its photo (paging dropped the ad page that had no ad yet) ...
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        ExtensionsHost.settle(gallery, 5);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown.addAll(ExtensionsHost.texts(pager.getChildAt(i)));
            }
        }
        assertTrue(shown.toString(), shown.contains("Fireworks over the water"));
        assertEquals(2, tabs.getCurrentTab());
        // ... after which paging to the first photo is a new page, not a repeat.
        pager.setCurrentItem(0);
        ExtensionsHost.settle(gallery, 5);
        assertEquals(0, tabs.getCurrentTab());
    }
}

package com.mideno.layouts;

import android.widget.TabHost;

import com.elrevio.AppViewControllerActivity;
import com.mideno.ExtensionsHost;
import com.mideno.adapters.EGalleryAdapter;
import com.mideno.views.GalleryListViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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

        pager.setCurrentItem(3);
        ExtensionsHost.settle(gallery, 5);
        assertTrue(ExtensionsHost.texts(pager).toString(), ExtensionsHost.texts(pager).contains("Fireworks over the water"));
    }
}

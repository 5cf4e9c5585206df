package com.mideno.layouts;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.models.blocks.Block;
import com.elrevio.util.Template;
import com.elrevio.views.TouchImageView;
import com.mideno.ExtensionsHost;
import com.mideno.adapters.EGalleryAdapter;
import com.mideno.views.GalleryListViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    @Test
    public void outbrainPagesWithNoDfpPagesAreAdsAndTabsStillTurnToTheirPhoto() throws Exception {
        host.open("2430");
        Block block = AppResource.getInstance().getBlockWithID("2021");
        block.putAttribute("adInterval", "0");
        block.putAttribute("outbrainAdInterval", "2");
        AppViewControllerActivity gallery = Robolectric.buildActivity(AppViewControllerActivity.class,
                new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", "2430")).setup().get();
        ExtensionsHost.settle(gallery, 40);
        GalleryListViewPager pager = ExtensionsHost.find(gallery.getWindow().getDecorView(), GalleryListViewPager.class).get(0);
        EGalleryAdapter adapter = (EGalleryAdapter) pager.getAdapter();
        // An Outbrain page after every second page, and none of DFP.
        assertEquals(9, adapter.getCount());
        assertTrue(adapter.isAd(2));
        assertEquals(2, adapter.getOriginalPositionWithAds(3));
        TabHost tabs = ExtensionsHost.find(gallery.getWindow().getDecorView(), TabHost.class).get(0);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        ExtensionsHost.settle(gallery, 5);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void twoAdPagesWithNoAdBuiltInOnePassAreDroppedAndEveryPhotoStays() throws Exception {
        host.open("2430");
        AppResource.getInstance().getBlockWithID("2021").putAttribute("adInterval", "1");
        AppViewControllerActivity gallery = Robolectric.buildActivity(AppViewControllerActivity.class,
                new Intent(AppResource.getInstance(), AppViewControllerActivity.class).putExtra("view", "2430")).setup().get();
        ExtensionsHost.settle(gallery, 40);
        GalleryListViewPager pager = ExtensionsHost.find(gallery.getWindow().getDecorView(), GalleryListViewPager.class).get(0);
        EGalleryAdapter adapter = (EGalleryAdapter) pager.getAdapter();
        // A DFP page after every page; the tab turns the pager to a photo between two of them, built together.
        TabHost tabs = ExtensionsHost.find(gallery.getWindow().getDecorView(), TabHost.class).get(0);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        ExtensionsHost.settle(gallery, 5);
        List<Integer> photos = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isAd(i)) {
                photos.add(adapter.getOriginalPositionWithAds(i));
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), photos);
    }

    /** On a 1080x1920 screen (the size settle draws at), where the pager is 1080x1392 and its middle at y 696. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void zoomedPhotoStaysOverThePageAndLetsThePagerTurnAtItsEdge() throws Exception {
        AppViewControllerActivity gallery = host.open("2430");
        GalleryListViewPager pager = ExtensionsHost.find(gallery.getWindow().getDecorView(), GalleryListViewPager.class).get(0);
        TouchImageView photo = ExtensionsHost.find(pager, TouchImageView.class).get(0);
        Matrix fit = new Matrix(photo.getImageMatrix());
        // Pinch apart (past 2x), then drag the photo far to the left: it stops at its right edge.
        pinch(pager, 100, 1380);
        drag(pager, 1000, 40);
        RectF shown = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(shown);
        assertTrue(shown.toString(), shown.contains(0, 0, photo.getWidth(), photo.getHeight()));
        assertEquals(photo.getWidth(), shown.right, 1f);
        // At that edge the next swipe turns the page; back on the photo, pinching to 1x fits it again.
        drag(pager, 1000, 40);
        ExtensionsHost.settle(gallery, 5);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        ExtensionsHost.settle(gallery, 5);
        // (a pinch ends below the detector's smallest span, so two pinches take it back to 1x)
        pinch(pager, 1380, 100);
        pinch(pager, 1380, 100);
        assertEquals(fit, photo.getImageMatrix());
    }

    /** Two fingers on the middle of the pager, one above the other, from one span apart to another. */
    private static void pinch(View pager, float from, float to) {
        long down = SystemClock.uptimeMillis();
        touch(pager, down, MotionEvent.ACTION_DOWN, 540, 696 - from / 2);
        touch(pager, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540, 696 - from / 2, 540, 696 + from / 2);
        for (int i = 1; i <= 10; i++) {
            float span = from + (to - from) * i / 10;
            touch(pager, down, MotionEvent.ACTION_MOVE, 540, 696 - span / 2, 540, 696 + span / 2);
        }
        touch(pager, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 540, 696 - to / 2, 540, 696 + to / 2);
        touch(pager, down, MotionEvent.ACTION_UP, 540, 696 - to / 2);
    }

    /** One finger across the middle of the pager from x to x. */
    private static void drag(View pager, float from, float to) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            touch(pager, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 696);
        }
        touch(pager, down, MotionEvent.ACTION_UP, to, 696);
    }

    private static void touch(View view, long down, int action, float... xy) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}

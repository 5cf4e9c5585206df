/*
 * Checks ad behaviour under Robolectric, where Google Play services are absent. An ad view opened
 * through MediaViews shows no PublisherAdView and shows the install dialog instead. A release
 * build requests no interstitial. An ad pager adapter gives a ViewPager no pages before any ad
 * loads. BlocksStart helpers search the window's view tree for views of a class and for their
 * texts.
 */
package com.elrevio;

import android.app.Dialog;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Without Google Play services on the device, no ad slot is made and its install dialog shows. */
    @Test
    public void adBlocksAskForGooglePlayServicesWhenTheDeviceLacksThem() throws Exception {
        AppViewControllerActivity ads = MediaViews.open("730");
        assertTrue(BlocksStart.find(ads.getWindow().getDecorView(), PublisherAdView.class).isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(BlocksStart.texts(dialog.getWindow().getDecorView()).toString().contains("Google Play services"));
    }

    @Test
    public void interstitialIsNotRequestedInAReleaseBuild() throws Exception {
        AppViewControllerActivity ads = MediaViews.open("730");
        // This precondition makes the later checks meaningful: with no ad-hoc build, the tap must
        // neither show a toast nor start an activity.
        assertFalse(AppResource.getInstance().isAdHocBuild());
        MediaViews.tap(ads, "Show an interstitial ad");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ads).getNextStartedActivity());
    }

    /** A pager showing the ad pages asks for each page by the standard call: before an ad has loaded, it gets none. */
    @Test
    public void adPagerGivesAPagerItsPagesWhileNoAdHasLoaded() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The adapter is built on a plain activity with an ad unit path and a fresh gallery block,
        // outside any app-definition view.
        com.mideno.adapters.AdPagerManager ads = new com.mideno.adapters.AdPagerManager(activity, 2,
                "/6499/example/banner", new com.mideno.layouts.EGalleryBlock(), null);
        android.support.v4.view.ViewPager pager = new android.support.v4.view.ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(ads);
        // Idling lets the pager run its pending layout and populate. Zero children shows the
        // adapter instantiated no page.
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getChildCount());
    }
}

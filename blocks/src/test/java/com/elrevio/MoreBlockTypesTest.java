/*
 * Drives the "More block types" view and the views linked from it on a fixed 360x640dp xxhdpi
 * screen with native graphics, so screenshots have real pixels at stable coordinates. moreTypes
 * reaches the view from the first view, and follow taps a link, shows the activity of the next
 * started intent and settles it. stroke sends a synthetic touch gesture. shot writes a snapshot
 * under target/more-types and reads it back with ImageIO for pixel counts. Tests that need feed
 * data start FeedServer, stop it in finally, and poll with sleep-and-settle loops until the loaded
 * content appears.
 */
package com.elrevio;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import com.elrevio.models.blocks.ChartBlock;
import com.elrevio.views.ChartView;
import com.elrevio.views.ImageView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "More block types" view: image buttons, text v4.01, slider, line graph, audio, expandable list, image, gallery ads, tab_select. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MoreBlockTypesTest {

    /** The view of more block types, reached from the first view's link. */
    private static AppViewControllerActivity moreTypes() throws Exception {
        // The first view is settled before the tap so that its link text is laid out and can be
        // found.
        AppViewControllerActivity first = BlocksStart.firstView();
        LayoutBlocksTest.settle(first);
        return follow(first, "More block types");
    }

    /** Taps the link and shows the view it opens. */
    private static AppViewControllerActivity follow(AppViewControllerActivity from, String link) throws Exception {
        // BlocksStart.next returns the intent the tap started, and show builds the activity for
        // it. Settling then runs its layout and posted work.
        LayoutBlocksTest.tap(from, link);
        AppViewControllerActivity activity = BlocksStart.show(BlocksStart.next(from));
        LayoutBlocksTest.settle(activity);
        return activity;
    }

    private static String texts(AppViewControllerActivity activity) {
        return BlocksStart.texts(activity.getWindow().getDecorView()).toString();
    }

    /** A finger down at x1 that moves to x2 within 50 ms and lifts. */
    private static void stroke(View view, float x1, float x2) {
        // Every event shares one down time. Four moves at 10 ms steps split the distance evenly:
        // for 900 to 100 they land at x 700, 500, 300 and 100. y stays at 100, and equal x values
        // make a plain tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, 100, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x2, 100, 0));
        // Settles the activity that owns the view. The cast requires the view's context to be an
        // Activity.
        LayoutBlocksTest.settle((android.app.Activity) view.getContext());
    }

    private static BufferedImage shot(AppViewControllerActivity activity, String name) throws Exception {
        // The snapshot helper adds ".png" to the given path, so the image is read back from that
        // name.
        File file = new File("target/more-types/" + name);
        file.getParentFile().mkdirs();
        stubs.Host.snapshot(activity, file);
        return ImageIO.read(new File(file.getPath() + ".png"));
    }

    @Test
    public void aChartViewMadeWithoutABlockIsCreatedAndDrawsNothing() throws Exception {
        AppViewControllerActivity activity = BlocksStart.firstView();
        // The chart is made with no block and given a fixed 600x400 px size. A width of 600 proves
        // it was laid out, and the snapshot proves drawing did not fail.
        ChartView chart = new ChartView(activity);
        activity.addContentView(chart, new android.view.ViewGroup.LayoutParams(600, 400));
        LayoutBlocksTest.settle(activity);
        shot(activity, "4705-chart-without-block");
        assertEquals(600, chart.getWidth());
    }

    @Test
    public void imageButtonsAndTheSliderChangeTheTextsTheyFeed() throws Exception {
        AppViewControllerActivity activity = moreTypes();
        assertTrue(texts(activity), texts(activity).contains("Not pressed yet. The light is off."));
        assertTrue(texts(activity), texts(activity).contains("Level 3 of 10"));
        List<ImageButton> buttons = BlocksStart.find(activity.getWindow().getDecorView(), ImageButton.class);

        // Equal start and end x give a press and release at (5, 100) on the first image button.
        stroke(buttons.get(0), 5, 5);
        assertTrue(texts(activity), texts(activity).contains("Pressed. The light is off."));

        // The toggle flips on each release: on, then off again.
        stroke(buttons.get(1), 5, 5);
        assertTrue(texts(activity), texts(activity).contains("Pressed. The light is on."));
        shot(activity, "4700-more-types");
        stroke(buttons.get(1), 5, 5);
        assertTrue(texts(activity), texts(activity).contains("Pressed. The light is off."));

        SeekBar slider = BlocksStart.find(activity.getWindow().getDecorView(), SeekBar.class).get(0);
        // The shadow exposes the slider's listener, so progress 7 is delivered as if the user had
        // moved it, without a drag.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 7, true);
        LayoutBlocksTest.settle(activity);
        assertTrue(texts(activity), texts(activity).contains("Level 7 of 10"));
    }

    @Test
    public void lineGraphDrawsTheFeedsPricesAndTheAudioPlayerPlaysAndPauses() throws Exception {
        // Every media source is reported as 2000 ms long with no preparation delay, so the player
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FeedServer server = FeedServer.start();
        try {
            AppViewControllerActivity chart = follow(moreTypes(), "Line graph and audio player");
            // The chart appears only after the feed has loaded, so the test polls for up to 100 ×
            // 50 ms = 5 s.
            for (int i = 0; i < 100 && BlocksStart.find(chart.getWindow().getDecorView(), ChartView.class).isEmpty(); i++) {
                Thread.sleep(50);
                LayoutBlocksTest.settle(chart);
            }
            assertFalse(BlocksStart.find(chart.getWindow().getDecorView(), ChartView.class).isEmpty());
            // The area under the price line is filled with the under-line image's colour.
            BufferedImage screen = shot(chart, "4710-line-graph");
            // Samples every fourth pixel in each direction and counts exact colour matches. The
            // 0xFFFFFF mask drops the alpha byte before comparing.
            int under = 0;
            for (int y = 0; y < screen.getHeight(); y += 4) {
                for (int x = 0; x < screen.getWidth(); x += 4) {
                    under += ((screen.getRGB(x, y) & 0xFFFFFF) == 0x64B5F6) ? 1 : 0;
                }
            }
            assertTrue("under-line pixels: " + under, under > 1000);
            // The ticker row names the quote's description between the symbol and the date.
            int text = 0;
            // Counts dark pixels, with the low byte below 0x80, in rows 340–361 and columns
            // 40–799. These coordinates depend on the fixed screen qualifiers.
            for (int y = 340; y < 362; y++) {
                for (int x = 40; x < 800; x++) {
                    text += (screen.getRGB(x, y) & 0xFF) < 0x80 ? 1 : 0;
                }
            }
            assertTrue("description pixels: " + text, text > 100);

            ImageButton pause = (ImageButton) chart.findViewById(R.id.pause);
            // The button starts with the pause icon while the audio plays, and one click swaps it
            // to the play icon.
            assertEquals(android.R.drawable.ic_media_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
            pause.performClick();
            assertEquals(android.R.drawable.ic_media_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void lineGraphReadsAMissingOrNonNumericPriceAsZero() {
        ChartBlock block = new ChartBlock();
        // A missing yAxis attribute reads as 0, and so does "n/a". A delta of 0 demands exactly
        // 1234.57f for the input "1,234.561".
        assertEquals(0f, block.getYValues(), 0f);
        block.putAttribute("yAxis", "n/a");
        assertEquals(0f, block.getYValues(), 0f);
        block.putAttribute("yAxis", "1,234.561");
        assertEquals(1234.57f, block.getYValues(), 0f);
    }

    @Test
    public void expandableListOpensOnePlaceAtATimeWithItsImage() throws Exception {
        AppViewControllerActivity sections = follow(moreTypes(), "Expandable list with images");
        ExpandableListView list = BlocksStart.find(sections.getWindow().getDecorView(), ExpandableListView.class).get(0);
        // There are seven groups, and only the first is open when the view appears.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        assertTrue(texts(sections), texts(sections).contains("An image block with its caption"));
        assertNotNull(BlocksStart.find(sections.getWindow().getDecorView(), ImageView2.class).get(0).getDrawable());
        assertTrue(texts(sections), texts(sections).contains("[+] Old Town Market"));

        // Flat position 2 lies past group 0's header and its open content. Clicking it opens group
        // 1 and closes group 0, so only one place is open at a time.
        list.performItemClick(list.getChildAt(2), 2, 0);
        LayoutBlocksTest.settle(sections);
        shot(sections, "4720-expandable-list");
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        assertTrue(texts(sections), texts(sections).contains("[-] Harbour Lighthouse"));
        assertTrue(texts(sections), texts(sections).contains("A white tower on the north pier, open for tours in summer."));
    }

    @Test
    public void galleryShowsAnInterstitialAdBeforeEverySecondImage() throws Exception {
        FeedServer server = FeedServer.start();
        try {
            AppViewControllerActivity gallery = follow(moreTypes(), "Gallery with interstitial ads");
            // Waits up to 100 × 50 ms = 5 s for the feed's headline to appear in the gallery.
            for (int i = 0; i < 100 && !texts(gallery).contains("Harbour festival opens this weekend"); i++) {
                Thread.sleep(50);
                LayoutBlocksTest.settle(gallery);
            }
            shot(gallery, "4730-gallery");
            assertTrue(texts(gallery), texts(gallery).contains("Harbour festival opens this weekend"));
            ViewFlipper flipper = BlocksStart.find(gallery.getWindow().getDecorView(), ViewFlipper.class).get(0);
            // A right-to-left swipe from x 900 to 100 advances the flipper. The first swipe shows
            // no dialog, and the second brings up the ad.
            stroke(flipper, 900, 100);
            assertNull(ShadowDialog.getLatestDialog());
            stroke(flipper, 900, 100);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertTrue(BlocksStart.texts(ad.getWindow().getDecorView()).toString().contains("Advertisement\ngallery"));
            // Tapping the dialog's first TextView dismisses the ad.
            BlocksStart.find(ad.getWindow().getDecorView(), android.widget.TextView.class).get(0).performClick();
            assertFalse(ad.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tabSelectOpensTheLayoutsOnTheChosenTab() throws Exception {
        AppViewControllerActivity moreTypes = moreTypes();
        LayoutBlocksTest.tap(moreTypes, "Layouts, on the Pattern tab");
        // The intent carries the target view as the "view" extra. The tab is checked only after
        // that view is shown and settled.
        Intent intent = BlocksStart.next(moreTypes);
        assertEquals("3720", intent.getStringExtra("view"));
        AppViewControllerActivity pattern = BlocksStart.show(intent);
        LayoutBlocksTest.settle(pattern);
        assertEquals(2, BlocksStart.find(pattern.getWindow().getDecorView(), TabHost.class).get(0).getCurrentTab());
    }

    @Test
    public void layoutsFromTheMenuOpenOnTheStacksTabAfterThePatternTab() throws Exception {
        AppViewControllerActivity pattern = follow(moreTypes(), "Layouts, on the Pattern tab");
        // Choosing menu item 9 from the view opened on the Pattern tab opens a new layouts view on
        // tab 0, so the earlier tab choice does not carry over.
        assertTrue(shadowOf(pattern).clickMenuItem(9));
        AppViewControllerActivity stacks = BlocksStart.show(BlocksStart.next(pattern));
        LayoutBlocksTest.settle(stacks);
        assertEquals(0, BlocksStart.find(stacks.getWindow().getDecorView(), TabHost.class).get(0).getCurrentTab());
    }
}

/*
 * Shows a gallery as a full-screen ViewPager whose pages come from EGalleryAdapter, with ad pages
 * placed among the rows of a list query. getViewLayout builds the view tree, the tap detector and
 * the lights-out handler, and it must run first because refreshView uses the pager, loader and
 * handler it creates. refreshView resolves the list query, creates the adapter once and jumps to
 * the row at the query cursor. Each page selection passes through pagerChangeListener, which skips
 * ad pages, moves the shared cursor to the shown row and raises "pageChange" or
 * "swipeToNextGallery" on the block. Caption visibility follows the lights-out state and the
 * system UI visibility.
 */
package com.mideno.layouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.mideno.adapters.EGalleryAdapter;
import com.mideno.layouts.articlelayout.EArticleLayoutBlock;
import com.mideno.utils.LightsOutModeHandler;
import com.mideno.utils.OnLightsOutListener;
import com.mideno.views.GalleryListViewPager;
import com.mideno.views.InterceptingFrameLayout;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EGalleryController extends BlockViewController {

    private GalleryListViewPager mGalleryListViewPager;
    private FrameLayout mRootView;

    private EGalleryAdapter mEGalleryAdapter;
    private LightsOutModeHandler mLightOut;
    private View loader;
    private GestureDetector detector;

    /**
     * Assigned in refreshView before the adapter is created, so it is already set when the page
     * listener first runs from initAdapter.
     */
    private QueryMgr listQueryMgr;
    /**
     * Row index in the query results, without ad pages, that was last written to the cursor; -1
     * makes the next selection count as a new row.
     */
    private int lastPosition;

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Reaching the last pager position raises the event whether that page is a row or an
            // ad, e.g. position 9 of 10 pages.
            if (position == mEGalleryAdapter.getCount() - 1) {
                getBlock().handleEvent(mContext, "swipeToNextGallery", null);
            }
            if (mEGalleryAdapter.isAd(position)) {
                // ad pages don't move the data cursor
            }
            else {
                QueryResults results = listQueryMgr.getCurrentQueryResults();

                if (results != null) {
                    // Converts the pager position into the row index that the query cursor uses,
                    // which does not count the ad pages.
                    final int positionWithoutAds = mEGalleryAdapter.getOriginalPositionWithAds(position);
                    // Selecting the row that is already current again does not rewrite the cursor
                    // or raise a second pageChange.
                    if (lastPosition != positionWithoutAds) {
                        lastPosition = positionWithoutAds;
                        results.getCursorIndex();
                        // The cursor moves before pageChange fires, so handlers of that event read
                        // the row now on screen.
                        results.setCursorIndex(mEGalleryAdapter.getOriginalPositionWithAds(position));
                        getBlock().handleEvent(mContext, "pageChange", null);
                    }
                }
            }
            // Runs on every selection, including ad pages and rows that have not changed.
            super.onPageSelected(position);
        }
    };

    @Override
    public EGalleryBlock getBlock() {
        return (EGalleryBlock) super.getBlock();
    }

    public EGalleryController(Block block) {
        super(block);
    }

    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
        // Taps seen by InterceptingFrameLayout go to GestureTap, which ends lights-out mode.
        detector = new GestureDetector(context, new GestureTap());
        context.addCallbackController(this);
        mRootView = new InterceptingFrameLayout(context, detector);
        // The layout is inflated without a parent, and its loader stays visible until refreshView
        // hides it once the pager has been positioned.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.elistloader, null);
        loader = layout.findViewById(R.id.loader);
        layout.addView(initList(context));
        mRootView.addView(layout);
        setLayoutBackground(context, mRootView, getBlock());
        // The null checks are needed because the adapter does not exist until the first
        // refreshView, while lights-out can toggle before that.
        mLightOut = new LightsOutModeHandler(context, mRootView,
            new OnLightsOutListener() {
                @Override
                public void lightsOn() {
                    if (mEGalleryAdapter != null) {
                        mEGalleryAdapter.showCaption(true);
                    }
                }

                @Override
                public void lightsOff() {
                    if (mEGalleryAdapter != null) {
                        mEGalleryAdapter.showCaption(false);
                    }
                }
            });

        setupUIListener();

        return mRootView;
    }

    @Override
    public void refreshView() {
        // Raised on every refresh before the cursor is touched, so the block reacts even when the
        // adapter already exists; on the first refresh, initAdapter's pushed selection can raise a
        // second one.
        getBlock().handleEvent(mContext, "pageChange", null);
        // Looked up again on every refresh from the block's gallery list data source.
        listQueryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getGalleryListDataSource());
        // The pager shows the row at the cursor, which another block (e.g. a tab) may have moved.
        // It is read before initAdapter, whose first page selection moves the cursor to page 0.
        final int cursorIndex = listQueryMgr.getCurrentQueryResults().getCursorIndex();
        if (mEGalleryAdapter == null) {
            initAdapter();
        }
        // Turns the data row back into a pager position that counts the ads; changing the page
        // makes the listener fire at once.
        mGalleryListViewPager.setCurrentItem(mEGalleryAdapter.getNewPositionWithAds(cursorIndex));
        loader.setVisibility(View.GONE);
        // Reset after the jump so that the next selection, even one back to this same row,
        // rewrites the cursor and raises pageChange.
        lastPosition = -1;
        // Each refresh enters lights-out mode; a confirmed single tap leaves it again through
        // GestureTap.
        mLightOut.goLightsOut(true);
    }

    private View initList(Context context) {
        mGalleryListViewPager = new GalleryListViewPager(context);
        // Attached before any adapter is set, so the selection pushed in initAdapter and later
        // swipes all reach it.
        mGalleryListViewPager.setOnPageChangeListener(pagerChangeListener);
        return mGalleryListViewPager;
    }

    private void initAdapter() {
        // Repeats the caller's check, so one controller only ever builds one adapter.
        if (mEGalleryAdapter == null) {
            // Needs listQueryMgr to be set already. A tap on a page is forwarded to the lights-out
            // handler, and ad placement uses the block's ad unit, its ad interval and a request
            // built from its targeting settings.
            mEGalleryAdapter = new EGalleryAdapter(mContext, getBlock(),
                listQueryMgr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLightOut.onClick();
                    }
                },
                getBlock().getDFPAdUnit(),
                getBlock().getAdInterval(),
                createPublisherAdRequestWithTargetingInfo(block));

            mGalleryListViewPager.setAdapter(mEGalleryAdapter);
            // ViewPager does not report the initial page, so the first selection is pushed by hand
            // to sync the cursor (as a new item, whatever an earlier page left in lastPosition).
            lastPosition = -1;
            pagerChangeListener.onPageSelected(0);
        }
    }

    /**
     * Static so it can build a request from any block, but the block must be an EGalleryBlock or
     * the cast below throws ClassCastException.
     */
    public static PublisherAdRequest createPublisherAdRequestWithTargetingInfo(Block inBlock) {
        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " + inBlock.getBlockID() + ")", "START");
        EGalleryBlock tmpEGB = (EGalleryBlock) inBlock;
        PublisherAdRequest.Builder tmpAdRequestBuilder = new PublisherAdRequest.Builder();

        String tmpString = tmpEGB.getDFPTargetingContentUrl();
        // An empty value adds nothing, so the request keeps its defaults for that field.
        if (tmpString != null && !tmpString.isEmpty())       {
            LogMgr.info("   getDFPTargetingContentUrl", tmpString);
            tmpAdRequestBuilder.setContentUrl(tmpString);
        }
        tmpString = tmpEGB.getDFPTargetingKeyword();
        if (tmpString != null && !tmpString.isEmpty())       {
            LogMgr.info("   getDFPTargetingKeyword", tmpString);
            tmpAdRequestBuilder.addKeyword(tmpString);
        }
        //region STRING getDFPTargetingCustomTargeting
        // Split the comma separated string: the first item becomes the KEY and all remaining items become the VALUES for this KEY ...
        //      Then we call addCustomTargeting
        tmpString = tmpEGB.getDFPTargetingCustomTargeting();
        if (tmpString != null && !tmpString.isEmpty())       {
            // The regex trims only the whitespace around commas: "section, news , sports" gives
            // the key "section" and the values [news, sports], and a single item such as "section"
            // gives that key with an empty value list.
            List<String> items = Arrays.asList(tmpString.split("\\s*,\\s*"));
            String tmpStringKey = items.get(0);
            // The list is copied because Arrays.asList returns a fixed-size list, and remove(0) on
            // it would throw UnsupportedOperationException.
            List<String> remainingItems = new LinkedList<String>();
            for (String tmpStr : items){remainingItems.add(tmpStr);}
            remainingItems.remove(0);

            LogMgr.info("   getDFPTargetingCustomTargeting KEY: " + tmpStringKey, "VALS: " + remainingItems.toString());
            tmpAdRequestBuilder.addCustomTargeting(tmpStringKey, remainingItems);
        }
        //endregion

        //region LAT & LON
        float tmpFloatLat = tmpEGB.getDFPTargetingLat();
        float tmpFloatLon = tmpEGB.getDFPTargetingLon();
        // The location is set only when neither coordinate equals the BLANK_FLOAT sentinel; if
        // either one is missing, the request has no location.
        if (tmpFloatLat != EArticleLayoutBlock.BLANK_FLOAT && tmpFloatLon != EArticleLayoutBlock.BLANK_FLOAT)
        {
            LogMgr.info("   getDFPTargetingLat: " + tmpFloatLat, "getDFPTargetingLon: " + tmpFloatLon);
            // The provider string only labels where the Location came from and has no effect on
            // the coordinates.
            Location tmpLocation = new Location("USER_INPUT");
            tmpLocation.setLatitude(tmpFloatLat);
            tmpLocation.setLongitude(tmpFloatLon);

            tmpAdRequestBuilder.setLocation(tmpLocation);
        }
        //endregion

        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " + inBlock.getBlockID() + ")", "END");
        return tmpAdRequestBuilder.build();
    }

    @Override
    public ArrayList<BlockViewController> getSubBlockControllers() {
        ArrayList<BlockViewController> controllers = new ArrayList<BlockViewController>();
        // Returns just this controller, as the gallery has no separate child controllers.
        controllers.add(this);
        return controllers;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fires only on a tap that is confirmed not to be part of a double tap, and returns true to
     * consume it after leaving lights-out mode.
     */
    class GestureTap extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mLightOut.goLightsOut(false);
            return true;
        }
    }

    /**
     * setOnSystemUiVisibilityChangeListener needs API level 11.
     */
    @TargetApi(11)
    private void setupUIListener() {
        mRootView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The fullscreen flag clears when the system bars come back, e.g. after a swipe
                // from the edge, and captions are shown again to match.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (mEGalleryAdapter != null) {
                        mEGalleryAdapter.showCaption(true);
                    }
                }
            }
        });
    }
}

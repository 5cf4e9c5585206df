/*
 * Builds a swipeable article pager, optionally with a banner ad below it and an immersion
 * (lights-out) mode, and keeps the article list cursor and block events in step with the page on
 * screen. getViewLayout builds the views through initViewPager and addBannerAd, and must run
 * before refreshView, which reads the pager's adapter and loads the featured and list query
 * results into it. The page-change listener maps adapter positions, which include ad pages, back
 * to article positions. On an article page it fires events, moves the cursor, refreshes the banner
 * and asks the visible article for Outbrain recommendations. onResume and onStop start and end app
 * indexing through a Google API client kept between calls.
 */
package com.mideno.layouts.articlelayout;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;
import com.mideno.ads.DFPAdBaseAdapter;
import com.mideno.layouts.article.EArticleController;
import com.mideno.utils.LightsOutModeHandler;
import com.mideno.utils.OnLightsOutListener;
import com.mideno.views.InterceptingFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class EArticleLayoutController extends BlockViewController {

    private ViewPager pager;

    /**
     * Created on the first onResume and reused afterwards; onStop only logs if it is still null.
     */
    private GoogleApiClient mGoogleApiClient = null;

    private ViewGroup mLayout; //main layout
    private AdBannerContainerView mBannerAd; //- nullable
    private Uri mUrl;
    private String mTitle;
    private String mDescription;

    private QueryResults mQueryResults; //the model
    private QueryResults mFeaturedQueryResults; //nullable
    /**
     * Article position (ads excluded) last handled by the listener; refreshView seeds it with the
     * starting page so events fire only when the article position actually changes.
     */
    private int lastPosition;
    /**
     * Non-null only when immersion mode is enabled; every use checks for null.
     */
    private LightsOutModeHandler mLightOut;

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mLightOut != null) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so starting a swipe makes the same
                // goLightsOut(false, 0) call that onResume makes.
                if (state == 1) { //DRAGGING
                    mLightOut.goLightsOut(false, 0);
                }
            }
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Adapter positions include interleaved ad pages; isAd and getOriginalPositionWithAds
            // translate them to article positions.
            DFPAdBaseAdapter adapter = (DFPAdBaseAdapter) pager.getAdapter();
            boolean isAdPosition = adapter.isAd(position);
            if (!isAdPosition) {
                int originalPosition = adapter.getOriginalPositionWithAds(position);
                // Coming back to the same article from an ad page does not refire pageChange or
                // move the cursor.
                if (lastPosition != originalPosition) {
                    lastPosition = originalPosition;
                    originalPosition = adapter.getOriginalPositionWithAds(position);
                    // With featured results present, original position 0 is the featured article.
                    // Every other position, less any featured page, is written back as the list cursor.
                    if (mFeaturedQueryResults != null && originalPosition == 0) {
                        getBlock().handleEvent(mContext, "featureArticleDisplayed", null);
                    } else {
                        // Example: with featured results present, original position 3 stores
                        // cursor index 2; without them it stores 3.
                        mQueryResults.setCursorIndex(mFeaturedQueryResults != null ? originalPosition - 1 : originalPosition);
                        getBlock().handleEvent(mContext, "pageChange", null);
                    }
                }

                // Runs on every article page selection, even when the article position is
                // unchanged.
                fetchOutbrain(position);

                // Each article page gets a fresh ad request built from the block's targeting; ad
                // pages hide the banner instead.
                if (mBannerAd != null) {
                    mBannerAd.refresh(createPublisherAdRequestWithTargetingInfo(getBaseBlock()));
                    mBannerAd.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBannerAd != null) {
                    mBannerAd.setVisibility(View.GONE);
                }
                getBlock().handleEvent(mContext, "interstitialAdShowing", null);
            }
        }
    };

    public EArticleLayoutController(Block block) {
        super(block);
    }

    @Override
    public EArticleLayoutBlock getBlock() {
        return (EArticleLayoutBlock) super.getBlock();
    }

    public Block getBaseBlock() {
        return super.getBlock();
    }

    /**
     * Registers this controller for callbacks and picks the root: a touch-intercepting frame in
     * immersion mode, else a plain FrameLayout. The touch listener forwards every event to
     * mLightOut and returns false, so it never consumes the touch.
     */
    @Override
    protected View getViewLayout(AppViewControllerActivity context) {
        context.addCallbackController(this);
        if (getBlock().enableImmersionMode()) {
            mLayout = new InterceptingFrameLayout(context, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mLightOut != null) {
                        mLightOut.onTouchEvent(v, event);
                    }
                    return false;
                }
            });
            // Lights-on and lights-off transitions are reported to the block as immersionDisabled
            // and immersionEnabled events.
            mLightOut = new
                    LightsOutModeHandler(context, mLayout, new OnLightsOutListener() {
                @Override
                public void lightsOn() {
                    getBlock().handleEvent(mContext, "immersionDisabled", null);
                }

                @Override
                public void lightsOff() {
                    getBlock().handleEvent(mContext, "immersionEnabled", null);
                }
            }
            );
        } else {
            mLayout = new FrameLayout(context);
        }


        // A null or empty ad unit skips the banner and puts the pager straight into the root.
        String bannerAdUnit = getBlock().getDFPBannerAdUnit();
        if (!TextUtils.isEmpty(bannerAdUnit)) {
            // A banner puts the pager and banner in a vertical LinearLayout. In immersion mode that
            // layout is nested inside the touch-intercepting frame, which stays the root.
            ViewGroup tmpRoot = mLayout;
            mLayout = new LinearLayout(context);
            initViewPager();
            ((LinearLayout) mLayout).setOrientation(LinearLayout.VERTICAL);
            // Height 0 with weight 1 lets the pager take whatever height the wrap_content banner
            // leaves; addBannerAd adds the banner to mLayout, so it must run while mLayout is this
            // LinearLayout.
            mLayout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            addBannerAd(bannerAdUnit);
            // Without immersion mode, the LinearLayout itself becomes the root.
            if (tmpRoot instanceof InterceptingFrameLayout) {
                tmpRoot.addView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mLayout = tmpRoot;
            }
        } else {
            initViewPager();
            mLayout.addView(pager);
        }

        // The background goes on whichever view ends up as the root.
        setLayoutBackground(context, mLayout, block);
        return mLayout;
    }

    @Override
    public void refreshView() {
        boolean hasFeaturedResults = false;

        // The featured source is looked up only once, while mFeaturedQueryResults is still null.
        // On later refreshes the results already loaded still count for the starting offset below.
        if (mFeaturedQueryResults == null) {
            DataSourcePath tmpDSP = getBlock().getFeaturedArticleDataSource();
            if (tmpDSP.getDatabase() != null) {
                QueryMgr hiddenQueryMgr = AppResource.getQueryMgrWithDataSourcePath(tmpDSP);
                if (hiddenQueryMgr != null) {
                    mFeaturedQueryResults = hiddenQueryMgr.getCurrentQueryResults();
                }
                if (mFeaturedQueryResults != null) {
                    hasFeaturedResults = true;
                }
            }
        }
        // Recomputed outside the lookup, so it is true whenever featured results exist, including
        // ones loaded by an earlier refresh.
        hasFeaturedResults = mFeaturedQueryResults != null;

        QueryMgr queryMgr = AppResource.getQueryMgrWithDataSourcePath(getBlock().getArticleListDataSource());
        if (queryMgr != null) {

            QueryResults queryResults = queryMgr.getCurrentQueryResults();
            if (queryResults != null) {
                // The event fires before the adapter receives the new results.
                if(getBlock().isFromFeaturedArticle()){
                    getBlock().handleEvent(mContext, "featureArticleDisplayed", null);
                }else{
                    getBlock().handleEvent(mContext, "pageChange", null);
                }

                mQueryResults = queryResults;
                // Starting page: 0 when opened from the featured article, 1 when a featured page
                // occupies position 0, else 0.
                lastPosition = getBlock().isFromFeaturedArticle() ? 0 : hasFeaturedResults ? 1 : 0;
                int fetchOutbrainPosition = lastPosition;
                // Example: featured results present and cursor index 4 give lastPosition 5 and
                // Outbrain position 4. With startAtFirstPosition set, the cursor is ignored.
                if(!getBlock().startAtFirstPosition() && !getBlock().isFromFeaturedArticle()){
                    lastPosition = lastPosition + queryResults.getCursorIndex();
                    fetchOutbrainPosition = queryResults.getCursorIndex();
                }
                ((ArticleAdPagerAdapter) pager.getAdapter()).refreshContent(getBlock(), queryMgr, mQueryResults, mFeaturedQueryResults);
                ((ArticleAdPagerAdapter) pager.getAdapter()).setInitialFetchOutbrainPosition(fetchOutbrainPosition);
                // The adapter is notified before setCurrentItem so the pager knows the new page
                // count when it jumps.
                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(lastPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Immersion setup runs on every resume, re-attaching the system UI listener.
        if (mLightOut != null) {
            setupUIListener();
            mLightOut.goLightsOut(false, 0);
        }
        // Each resume reconnects the client and starts an indexing action; any exception is logged
        // and the resume carries on.
        try {
            if ( mGoogleApiClient == null ){
                mGoogleApiClient = new GoogleApiClient.Builder( mContext ).addApi( AppIndex.API).build();
            }
            mGoogleApiClient.connect();
            AppIndex.AppIndexApi.start(mGoogleApiClient, getAppIndexingAction());
        } catch ( IllegalStateException ise) {
            LogMgr.error( "AppIndexing: ISE Exception caught starting AppIndexing: " , ise );
        } catch ( IllegalArgumentException iae) {
            LogMgr.error( "AppIndexing: IAE Exception caught starting AppIndexing: " , iae );
        } catch ( Exception e ) {
            LogMgr.error( "AppIndexing: Unknown Exception caught starting AppIndexing: " , e );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLightOut != null) {
            // Pausing makes goLightsOut(true, 0), the opposite call to onResume's.
            mLightOut.goLightsOut(true, 0);
        }
    }

    @Override
    public void onStop() {
        // Ends the indexing action rebuilt from the block's current values, then disconnects;
        // failures are only logged.
        try {
            if ( mGoogleApiClient != null ) {
                AppIndex.AppIndexApi.end(mGoogleApiClient, getAppIndexingAction());
                mGoogleApiClient.disconnect();
            } else {
                LogMgr.error( "onStop()", "AppIndexing issue: mGoogleApiClient is null" );
            }
        } catch ( IllegalStateException ise ) {
            LogMgr.error( "App Indexing: ISE Exception caught starting AppIndexing: " , ise );
        } catch ( IllegalArgumentException iae ) {
            LogMgr.error( "App Indexing: IAE Exception caught starting AppIndexing: " , iae );
        } catch ( Exception e ) {
            LogMgr.error( "App Indexing: Unknown Exception caught starting AppIndexing: " , e );
        }
    }

    /**
     * Builds a completed VIEW action about a Thing carrying the article's URL, title and
     * description. Each call re-reads them from the block and stores them in fields.
     */
    private Action getAppIndexingAction() {
        mUrl = Uri.parse(getBlock().getAppIndexingArticleUrl());
        mTitle = getBlock().getAppIndexingArticleTitle();
        mDescription = getBlock().getAppIndexingArticleDescription();
        Thing object = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(mUrl)
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private void addBannerAd(String adBannerUnitID) {

        // Sizes are written as "(w,h),(w,h)". Example: "(320,50),(300,250)" loses its first "("
        // and trailing ")" to become "320,50),(300,250", which splits into "320,50" and "300,250".
        String adDimensions = getBlock().getDFPBannerAdSizes().replaceFirst("\\(", "").replaceAll("\\)$", "");
        String[] arrOfStr = adDimensions.split("\\),\\(");

        String[] adDims;
        // At least one slot, so the default banner size always has room.
        AdSize[] mSizes = new AdSize[arrOfStr.length == 0 ? 1 : arrOfStr.length];
        // An empty sizes string splits into one empty element and falls back to AdSize.BANNER.
        if (arrOfStr.length == 0 || (arrOfStr.length == 1 && TextUtils.isEmpty(arrOfStr[0]))) {
            mSizes[0] = AdSize.BANNER;
        } else {
            for (int i = 0; i < arrOfStr.length; i++) {
                adDims = arrOfStr[i].split(",");
                // Each width and height passes through Util.zeroIfNotValid before building the
                // AdSize.
                mSizes[i] = new AdSize(Util.zeroIfNotValid(adDims[0]), Util.zeroIfNotValid(adDims[1]));
            }
        }
        mBannerAd = new AdBannerContainerView(mContext, adBannerUnitID, mSizes);
        mBannerAd.setVisibility(View.GONE); //hide until it loads
        mLayout.addView(mBannerAd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The banner becomes visible only after an ad has loaded.
        mBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mBannerAd.setVisibility(View.VISIBLE);
            }
        });
        // The first request is built when the banner is created, so an ad is requested before any
        // page is selected.
        PublisherAdRequest tmpPAR = createPublisherAdRequestWithTargetingInfo(getBlock());
        mBannerAd.refresh(tmpPAR);

    }

    /**
     * Builds a DFP request from the block's targeting settings, adding each value only when it is
     * set. inBlock must be an EArticleLayoutBlock, or the cast throws ClassCastException.
     */
    public static PublisherAdRequest createPublisherAdRequestWithTargetingInfo(Block inBlock) {
        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " +
                inBlock.getBlockID() + ")", "START");

        EArticleLayoutBlock tmpEALB = (EArticleLayoutBlock)inBlock;

        PublisherAdRequest.Builder tmpAdRequestBuilder = new PublisherAdRequest.Builder();

        String tmpString = tmpEALB.getDFPTargetingContentUrl();
        if (tmpString != null && !tmpString.isEmpty()) {
            LogMgr.info("   getDFPTargetingContentUrl", tmpString);
            tmpAdRequestBuilder.setContentUrl(tmpString);
        }

        tmpString = tmpEALB.getDFPTargetingKeyword();
        if (tmpString != null && !tmpString.isEmpty()) {
            LogMgr.info("   getDFPTargetingKeyword", tmpString);
            tmpAdRequestBuilder.addKeyword(tmpString);
        }

        tmpString = tmpEALB.getDFPTargetingCustomTargeting();
        if (tmpString != null && !tmpString.isEmpty()) {
            String tmpStringKey = null;
            // A comma list whose first item is the key and whose rest are values. Example:
            // "section, news, sport" gives key "section" with values [news, sport]; a single item
            // gives an empty value list.
            List<String> items = Arrays.asList(tmpString.split("\\s*,\\s*"));

            tmpStringKey = items.get(0);
            // Copied into a LinkedList because the list from Arrays.asList is fixed-size and
            // remove(0) would throw UnsupportedOperationException.
            List<String> remainingItems = new LinkedList<>();
            for (String tmpStr : items) {
                remainingItems.add(tmpStr);
            }
            remainingItems.remove(0);
            LogMgr.info("   getDFPTargetingCustomTargeting KEY: " + tmpStringKey, "VALS: " + remainingItems.toString());
            tmpAdRequestBuilder.addCustomTargeting(tmpStringKey, remainingItems);
        }

        float tmpFloatLat = tmpEALB.getDFPTargetingLat();
        float tmpFloatLon = tmpEALB.getDFPTargetingLon();
        // A location is sent only when both coordinates differ from BLANK_FLOAT.
        if (tmpFloatLat != EArticleLayoutBlock.BLANK_FLOAT && tmpFloatLon != EArticleLayoutBlock.BLANK_FLOAT) {
            LogMgr.info("   getDFPTargetingLat: " + tmpFloatLat, "getDFPTargetingLon: " + tmpFloatLon);
            Location tmpLocation = new Location("USER_INPUT"); //Need to set to something not null
            tmpLocation.setLatitude(tmpFloatLat);
            tmpLocation.setLongitude(tmpFloatLon);
            tmpAdRequestBuilder.setLocation(tmpLocation);
        }

        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " +
                inBlock.getBlockID() + ")", "END");

        return tmpAdRequestBuilder.build();
    }

    /**
     * The adapter starts with null result sets; refreshView fills them later. The offscreen limit
     * of 1 keeps one page alive on each side of the current one.
     */
    private void initViewPager() {
        pager = new ArticleAdPager(mContext);
        PublisherAdRequest tmpPAR = createPublisherAdRequestWithTargetingInfo(block);
        pager.setAdapter(new ArticleAdPagerAdapter(mContext, getBlock(), null, null, tmpPAR));
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(pagerChangeListener);
        if (getBlock().enablePagerTab()) {
            PagerTabStrip pagerTabStrip = new PagerTabStrip(mContext);
            // The strip's title TextViews are made bold.
            for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
                View nextChild = pagerTabStrip.getChildAt(i);
                if (nextChild instanceof TextView) {
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(null, Typeface.BOLD);
                }
            }
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.TOP;
            pagerTabStrip.setDrawFullUnderline(true);
            pagerTabStrip.setTabIndicatorColor(Color.WHITE);
            pagerTabStrip.setBackgroundColor(Color.WHITE);
            pagerTabStrip.setNonPrimaryAlpha(0.5f);
            pagerTabStrip.setTextSpacing(30);
            pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            pagerTabStrip.setTextColor(Color.DKGRAY);
            // Added as a child of the pager with TOP gravity, so it draws as a title strip above
            // the pages.
            pager.addView(pagerTabStrip, layoutParams);
        }
    }

    /**
     * With featured results present, the adapter position is decremented (never below 0) before
     * mapping. Example: position 3 becomes 2, and getOriginalPositionWithAds(2) is used as the
     * view id searched for.
     */
    private void fetchOutbrain(int position) {
        if(mFeaturedQueryResults != null){
            if(position > 0){
                position--;
            }
        }
        View pagerView = pager.findViewById(((DFPAdBaseAdapter) pager.getAdapter()).getOriginalPositionWithAds(position));
        if (pagerView != null) {
            Object tag = pagerView.getTag();
            // Only a page tagged with an ArticlePagerAdapter.ViewHolder whose controller is an
            // EArticleController gets the fetch.
            if (tag != null && tag instanceof ArticlePagerAdapter.ViewHolder) {
                BlockViewController bvc = ((ArticlePagerAdapter.ViewHolder) tag).controller;
                if (bvc instanceof EArticleController) {
                    ((EArticleController) bvc).fetchOutbrainRecommendations();
                }
            }
        }
    }

    /**
     * Called from onResume only in immersion mode. Visibility changes that still have the
     * fullscreen flag set are ignored; once it clears, the handler is told and immersionDisabled
     * is fired.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupUIListener() {
        if (mLightOut != null) {
            mLayout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        mLightOut.onVisibilityChange(visibility);
                        getBlock().handleEvent(mContext, "immersionDisabled", null);
                    }
                }
            });
        }
    }

}

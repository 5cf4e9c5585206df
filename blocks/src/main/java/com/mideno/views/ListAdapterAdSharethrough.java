package com.mideno.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.mideno.layouts.EHomeBlock;
import com.sharethrough.sdk.BasicAdView;
import com.sharethrough.sdk.IAdView;
import com.sharethrough.sdk.STRSdkConfig;
import com.sharethrough.sdk.Sharethrough;

import org.json.JSONObject;

/**
 * ListAdapterAdSharethrough will wrap a ListAdapterE to include Sharethrough ads
 */
public class ListAdapterAdSharethrough extends BaseAdapter {
    //V---------- PRIVATE PROPERTIES -------------V
    protected static final String TAG = ListAdapterAdSharethrough.class.getSimpleName();

    //list adapter e will handle showing properly the view for the blocks in the block settings
    protected ListAdapterE mListAdapterEOLArticles;
    private boolean isAdEnabled;
    protected EHomeBlock mEHomeBlock;
    protected AppViewControllerActivity mAVCA;
    protected Sharethrough mSharethrough = null;
    protected String SHARETHROUGH_TEST_KEY = "YOUR_SHARETHROUGH_PLACEMENT_KEY";
    private int adInterval;
    private int adFirstSlot;

    private enum LOG_TYPE {
        TAPPED, RECEIVED, NO_FILL, FAILED
    }

    /**
     * Unlike ListAdapterAd, ads here depend only on a positive interval, not on a key or unit.
     */
    public ListAdapterAdSharethrough(AppViewControllerActivity inAVCA, DataSourceState datasourceState, EHomeBlock block, QueryResults results) {
        LogMgr.error("CONSTRUCTOR--->START", "Creating LAAS with hashCode: " + this.hashCode() + " for blockid: " + block.getBlockID());
        //Save the block properties for access later
        mEHomeBlock = block;
        mAVCA = inAVCA;
        //list adapter e will handle showing properly the view for each EHomeSetting
        //created to display each returned OL query result in its listview row
        mListAdapterEOLArticles = new ListAdapterE(datasourceState, block, results);
        //get the data source call back from the delegate
        mListAdapterEOLArticles.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ListAdapterAdSharethrough.this.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                ListAdapterAdSharethrough.this.notifyDataSetInvalidated();
            }
        });

        adInterval = block.getSharethroughPlacementAdInterval();
        adFirstSlot = block.getSharethroughFirstAdSlot();
        //ads are enabled whenever a positive interval is configured
        if (adInterval > 0) {
            LogMgr.info("Sharethrough ad interval is greater than 0", "setting isAdEnabled to true");
            isAdEnabled = true;
        }
        LogMgr.error("ListAdapterAdSharethrough", "CONSTRUCTOR <---END");
    }

    private void initAds(String adSizeString) {
        LogMgr.error("initAds()", "--->START");
        LogMgr.error("initAds()", "<---END");
    }

    @Override
    public int getCount() {
        //number of ad rows inserted among the delegate's rows
        int adCount = 0;
        if (isAdEnabled) {
            // One ad row for each ad slot that has article rows after it. Example: 20 rows, first
            // slot 2, interval 5 gives 4 ad rows.
            adCount = (mListAdapterEOLArticles.getCount() - adFirstSlot + adInterval - 1) / adInterval;
        }
        if (adCount < 0) {
            adCount = 0;
        }

        return mListAdapterEOLArticles.getCount() + adCount;
    }

    @Override
    public Object getItem(int position) {
        LogMgr.error("ListAdapterAdSharethrough.getCount()", "--->START (for pos: " + position + ")");
        LogMgr.error("getCount()", "<---END");
        return isItemAnAd(position) ? null : mListAdapterEOLArticles.getItem(getOffsetPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passes the results on to the delegate.
     * @param results The QueryResults object to use
     */
    public void setNewResults(QueryResults results) {
        mListAdapterEOLArticles.setNewResults(results);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogMgr.error("ListAdapterAdSharethrough.getView(pos: " + position + ")", "--->START");
        //set up Sharethrough on first use
        if(mSharethrough == null) {
            LogMgr.error("getView called, but initializeSharethrough hasn't been run.  Running it", "");
            initializeSharethrough();
        }
        View theView = convertView;
        LogMgr.error("XXXXXXXXX initial block getSharethroughEnabled: " + mEHomeBlock.getSharethroughEnabled(), "");
        LogMgr.error("XXXXXXXXX initial block getSharethroughFirstAdSlot: " + mEHomeBlock.getSharethroughFirstAdSlot(), "");
        LogMgr.error("XXXXXXXXX initial block getSharethroughInterval: " + mEHomeBlock.getSharethroughPlacementAdInterval(), "");
        boolean positionHasAd = mSharethrough.isAdAtPosition(position);
        int numAdsReadyToShow = mSharethrough.getNumberOfAdsReadyToShow();
        LogMgr.error("XXXXXXXXX    positionHasAd: " + positionHasAd, "numAdsReadyToShow: " + numAdsReadyToShow);
        // A slot is shown as an ad only when Sharethrough already has an ad placed there or any ad
        // waiting to show.
        boolean positionHasAdReady = mSharethrough.isAdAtPosition(position) || mSharethrough.getNumberOfAdsReadyToShow() > 0;
        // Where a slot is not ready, the offset position is still used, so that row maps to the
        // row before it.
        if (isItemAnAd(position) && positionHasAdReady) {
            //this is an ad view
            if (convertView instanceof IAdView) {
                LogMgr.error("This convertView is an instanceof 'IAdView'", "So I'm recycling it");
                BasicAdView adView = (BasicAdView) convertView;
                theView = adView;
                mSharethrough.putCreativeIntoAdView(adView, position);
            } else {
                LogMgr.error("This convertView is not an 'IAdView'", "calling getBasicAdView and returning that view as the result of the getView()");
                BasicAdView adView = getBasicAdView();
                theView = adView;
                //getBasicAdView gets a constructed BasicAdView bound to an inflated layout
                //putCreativeIntoAdView() puts the creative data into the BAV so the user sees the AD
                mSharethrough.putCreativeIntoAdView(adView, position);
            }
        } else {
            LogMgr.error("getView(...)", "<--END");
            // Content rows always get a new view since null is passed instead of convertView.
            return mListAdapterEOLArticles.getView(getOffsetPosition(position), null, parent);
        }
        return theView;
    }

    //+++++ delegated methods ++++++
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        //the delegate's view types plus one for ads
        return mListAdapterEOLArticles.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reports the ad type for every ad slot even when getView returns a content row there.
        return isItemAnAd(position) ? mListAdapterEOLArticles.getViewTypeCount() : mListAdapterEOLArticles.getItemViewType(getOffsetPosition(position));
    }

    //---------- PRIVATE API ------------
    private boolean isItemAnAd(int position) {
        boolean isAd = false;
        if (!isAdEnabled) {
            LogMgr.error("Ads are not enabled, so this is NOT an ad position","");
        } else
            if (position == adFirstSlot || (position > adFirstSlot && ((position - adFirstSlot) % (adInterval + 1) == 0))) {
                isAd = true;
            }
        return isAd;
    }

    /**
     * Change the position to reflect the row that should be retrieved
     */
    public int getOffsetPosition(int position) {
        //reflects the last seen ad placement
        if (isAdEnabled && position >= adFirstSlot) {
            //const offset 1, index zero for adFirstSlot Plus adPosition based on adInterval
            int adCount = 1 + (position - adFirstSlot) / (adInterval + 1);
            // Example: first slot 1, interval 3, position 6 removes 1+(5/4) = 2 ads, giving
            // delegate row 4.
            position = position - adCount;
        }
        return position;
    }


    private void logAd(LOG_TYPE logtype) {
        String adNetwork = "google.doubleclick";
        String type = "banner";
        JSONObject referrer_url = null;
        TrackingMgr mgr = TrackingMgr.getInstance();
        if (LOG_TYPE.TAPPED == logtype) {
            mgr.logAdTapped(adNetwork, type, referrer_url);
        } else if (LOG_TYPE.RECEIVED == logtype) {
            mgr.logAdRequestServed(adNetwork, type, referrer_url);
        } else if (LOG_TYPE.NO_FILL == logtype) {
            mgr.logAdRequestNoAd(adNetwork, type, referrer_url);
        } else {
            mgr.logAdRequestError(adNetwork, type, referrer_url);
        }
    }

    //V---------- STRH Specific API & Stuff -----------V
    public void initializeSharethrough() {
        LogMgr.error("initializeSharethrough()", "--->START (with placement key:)" + mEHomeBlock.getSharethroughPlacementKey());
        String stringSharethroughPlacementKey = mEHomeBlock.getSharethroughPlacementKey();
        //fall back to the test key when the block has none
        if (stringSharethroughPlacementKey.isEmpty()) {
            stringSharethroughPlacementKey = SHARETHROUGH_TEST_KEY;
        }
        STRSdkConfig tmpSTRSdkConfig = new STRSdkConfig(mAVCA, stringSharethroughPlacementKey);
        mSharethrough = new Sharethrough(tmpSTRSdkConfig);
        LogMgr.error("initializeSharethrough()...Just set mSharethrough to a new Sharethrough value.", "THIS SHOULD NOW BE SET");
        mSharethrough.setOnStatusChangeListener(new Sharethrough.OnStatusChangeListener() {
            @Override
            public void newAdsToShow() {
                LogMgr.error("SHARETHROUGH newAdsToShow()", "START");
                // Refreshing the list lets rows that were shown as content be rebuilt as ads once
                // ads arrive.
                ListAdapterAdSharethrough.this.notifyDataSetChanged();
                LogMgr.error("SHARETHROUGH newAdsToShow()", "END");
            }

            @Override
            public void noAdsToShow() {
                LogMgr.error("SHARETHROUGH noAdsToShow()", "START");
                LogMgr.error("SHARETHROUGH noAdsToShow()", "END");
            }
        });
        LogMgr.error("Calling mSharethrough.fetchAds()","STARTING IT NOW");
        mSharethrough.fetchAds();
        LogMgr.error("initializeSharethrough()", "<---END");
    }

    /**
     * get the Custom BasicAdView from our res/layout
     * @return The BasicAdView object representing the custom layout
     */
    public BasicAdView getBasicAdView() {
        // The view is bound to the layout's child ids; getView fills it with a creative
        // afterwards.
        BasicAdView adContainer = new BasicAdView(mAVCA);
        // bind the ad view to the layout and its child views
        adContainer.prepareWithResourceIds(
                R.layout.sharethrough_ad_view,
                R.id.title,
                R.id.description,
                R.id.advertiser,
                R.id.thumbnail,
                R.id.optout_icon,
                R.id.brand_logo,
                R.id.slug);
        LogMgr.error("adView.getTitle()",adContainer.getTitle().getText().toString());
        LogMgr.error("adView.getDescription()",adContainer.getDescription().getText().toString());
        return adContainer;
    }
    //A<---------- STRH Specific API & Stuff -----------A
}

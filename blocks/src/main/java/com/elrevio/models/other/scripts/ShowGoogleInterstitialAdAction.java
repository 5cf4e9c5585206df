/*
 * Script action that requests a Google Publisher interstitial ad and shows it once loading
 * completes, reporting outcomes to TrackingMgr. exec(Context) forwards to the Activity overload.
 * That overload stores the activity in mContext and the ad in mInterstitialAd. The listener from
 * getAdListener later reads both fields, so they must be set before loading starts. The ad unit
 * comes from the ad_unit_id attribute unless test ads are requested.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.json.JSONObject;

public class ShowGoogleInterstitialAdAction extends ESAction {

    private static final String TAG = ShowGoogleInterstitialAdAction.class.getSimpleName();
    private static final String AD_UNIT_INTERSTITIAL_SAMPLE = "/6253334/dfp_example_ad/interstitial";
    private static final String AD_UNIT_ID                  = "ad_unit_id";

    /**
     * Set in exec before loadAd and read in onAdLoaded to show the ad; null until exec creates it.
     */
    private PublisherInterstitialAd mInterstitialAd;
    private Context                 mContext;

    @Override
    public String getType() {
        return "show_google_interstitial_ad";
    }

    @Override
    public boolean exec(Context inContext, View inParentView) {
        if (inContext instanceof Activity) {
            return exec((Activity) inContext, inParentView);
        }
        // For a context that is not an Activity, no ad is requested and true is returned.
        return true;
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {

        mContext = inContext;

        // Test ads apply only when the build is ad-hoc and the app enables test ad requests; the
        // fixed sample unit then replaces the configured one.
        boolean mRequestTestAd = AppResource.getInstance().isAdHocBuild() && AppResource.getInstance().getApp().isRequestTestAds();
        String adunit  = getAdUnitId();

        if (mRequestTestAd) {
            adunit = AD_UNIT_INTERSTITIAL_SAMPLE;
        }

        if (AppResource.getInstance().isAdHocBuild()) {
            Toast.makeText(inContext, "Google Ad Unit Id missing", Toast.LENGTH_LONG).show();
            mInterstitialAd = new PublisherInterstitialAd(inContext);
            mInterstitialAd.setAdUnitId(adunit);
            mInterstitialAd.setAdListener(getAdListener());
            // loadAd works asynchronously and reports back through the listener set just above,
            // which is why the listener is attached before loading.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            return true;
        } else {
            return false;
        }
    }

    private AdListener getAdListener() {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener checks the stored activity. If that activity is finishing, or is an
                // AppViewControllerActivity that is paused, when loading completes, the ad is not shown.
                if (mContext instanceof Activity &&
                    !((Activity) mContext).isFinishing() &&
                    !(mContext instanceof AppViewControllerActivity && ((AppViewControllerActivity) mContext).isPaused())) {
                    mInterstitialAd.show();
                    LogMgr.info(TAG, "Ad Fetched");
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                // ERROR_CODE_NO_FILL is logged as a no-ad result, and every other code is logged
                // as an error.
                if (code == PublisherAdRequest.ERROR_CODE_NO_FILL) {
                    logAd(LOG_TYPE.NO_FILL);
                } else {
                    logAd(LOG_TYPE.FAILED);
                }

                LogMgr.info(TAG, String.format("Ad Fetch Failed To Receive Ad [%s]", code));
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is what gets reported as served; a load that succeeds logs
                // nothing to TrackingMgr by itself.
                logAd(LOG_TYPE.SERVED);
                LogMgr.info(TAG, "Ad Clicked");
            }
        };
    }

    private String getAdUnitId() {
        return Util.blankIfNull(expandKey(AD_UNIT_ID));
    }

    private enum LOG_TYPE {
        SERVED,
        RECEIVED,
        NO_FILL,
        FAILED
    }

    /**
     * SERVED and NO_FILL each have their own tracking call; any other value goes to the error
     * call.
     */
    private void logAd(LOG_TYPE logtype) {
        String adNetwork = "google";
        String type      = "banner";

        TrackingMgr mgr          = TrackingMgr.getInstance();
        JSONObject targetting    = getAdReportingTargetting();

                      if (LOG_TYPE.SERVED == logtype) {
            mgr.logAdRequestServed(adNetwork, type, targetting);
        } else if (LOG_TYPE.NO_FILL == logtype) {
            mgr.logAdRequestNoAd(adNetwork, type, targetting);
        } else {
            mgr.logAdRequestError(adNetwork, type, targetting);
        }
    }

    private JSONObject getAdReportingTargetting() {
        // The targeting object carries only the ad unit id read from the attributes, not the
        // sample unit swapped in for test ads.
        JSONObject array = new JSONObject();
        try {
            array.put(AD_UNIT_ID, Util.blankIfNull(getAdUnitId()));
        } catch (Exception e) {
            LogMgr.error(TAG, e);
        }
        return array;
    }

}

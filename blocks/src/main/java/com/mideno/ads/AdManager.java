/*
 * Creates DoubleClick banner views that start at zero height, start loading right away, and grow
 * to wrap their content only once an ad arrives. A listener tied to each view maps load, failure
 * and open events onto tracking calls through logAd. Every tracking call uses the same network and
 * banner labels. A failed load sets the height back to zero, so an empty slot takes no space.
 */
package com.mideno.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdManager
{

    private static final String TAG = AdManager.class.getSimpleName();

    public enum LOG_TYPE {TAPPED, RECEIVED, NO_FILL, FAILED }


    public static PublisherAdView getAdView(Context context, String dfpAdUnit, AdSize[] adSizes)
    {

        final PublisherAdView adView = new PublisherAdView(context);
        // Zero height keeps the slot invisible until onAdLoaded switches it to WRAP_CONTENT.
        adView.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0 ));
        adView.setAdUnitId(dfpAdUnit);
        adView.setAdSizes( adSizes );

        // The listener is attached before loadAd so that the outcome of this first request is
        // tracked and resizes the view.
        adView.setAdListener( getAdListener(adView));
        adView.loadAd(new PublisherAdRequest.Builder().build());
        return adView;
    }


    public static AdListener getAdListener( final PublisherAdView adView) {

        final AdListener listener = new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                logAd(LOG_TYPE.RECEIVED);
                // Relies on the layout params that getAdView set; the view expands only now that
                // it has content.
                adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (LogMgr.isLoggable(Log.INFO))
                    LogMgr.info(TAG,"Ad Fetched");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // A no-fill response is tracked apart from real errors; every other error code
                // counts as FAILED.
                if ( errorCode == AdRequest.ERROR_CODE_NO_FILL )
                {
                    logAd(LOG_TYPE.NO_FILL);
                }
                else
                {
                    logAd(LOG_TYPE.FAILED);
                }
                if (LogMgr.isLoggable(Log.INFO))
                    LogMgr.info(TAG,String.format("Ad Fetch Failed To Receive Ad [%s]", errorCode));
                // Also collapses a view that an earlier successful load had expanded.
                adView.getLayoutParams().height = 0;
            }

            @Override
            public void onAdOpened()
            {
                logAd(LOG_TYPE.TAPPED);
                if (LogMgr.isLoggable(Log.INFO))
                    LogMgr.info(TAG,"Ad Clicked");
            }
        };
        return listener;
    }


    private static void logAd(LOG_TYPE logtype)
    {
        final String adNetwork = "google.doubleclick";
        final String type = "banner";
        TrackingMgr mgr = TrackingMgr.getInstance();

        if (LOG_TYPE.TAPPED == logtype)
        {
            mgr.logAdTapped(adNetwork, type, null);
        }
        else if (LOG_TYPE.RECEIVED == logtype)
        {
            mgr.logAdRequestServed(adNetwork, type, null);
        }
        else if (LOG_TYPE.NO_FILL == logtype)
        {
            mgr.logAdRequestNoAd(adNetwork, type, null);
        }
        else
        {
            mgr.logAdRequestError(adNetwork, type, null);
        }
    }
}

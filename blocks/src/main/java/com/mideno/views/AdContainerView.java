package com.mideno.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A container view that gives its children a holder view until it's loaded.
 * This prevents the ListView from changing height while the view loads.
 *
 */
@SuppressLint("ViewConstructor")
public class AdContainerView extends FrameLayout {
	String dfpAdUnit;
    
	//this is so we don't add the adView to this view until it is loaded.
    private AdListener adListener = new AdListener() {

		// Runs on each successful load; the parent check keeps a second load of the same adView
		// from adding it twice.
		@Override
		public void onAdLoaded() {
			//add this view to this layout, so it can be positioned.
			//this is so we don't add the adView to this view until it is loaded.
			if (adView.getParent() == null) {
	            addView(adView);
	        }
			//should force a refresh of the ListView
			ListView lv = (ListView) AdContainerView.this.getParent();
			if (lv != null) {
				// Relayout is needed because the row was measured before the ad had a size and
				// would keep that height.
				lv.requestLayout();
				lv.invalidate();
			}
		}

		// On failure the adView is never added, so the row stays as the empty black container.
		@Override
		public void onAdFailedToLoad(int errorCode) {
		}
    };
    AdSize[] adSizes;
    private PublisherAdView adView;

    /**
     * Constructs a container for an ad with the given ad unit and sizes.
   	 * @param context Any context in the application will do.
     * @param dfpAdUnit The DFP ad unit to request.
     * @param adSizes The ad sizes to request.
     */
    public AdContainerView(final Context context, String dfpAdUnit, AdSize[] adSizes) {
        super(context);
        this.dfpAdUnit = dfpAdUnit;
        this.adSizes = adSizes;
    }

    /**
     * Builds a new adView and request on every call, so each recycled row loads a fresh ad.
     */
    public void refresh() {
    	//destroy the old view if necessary
    	if (adView != null) {
    		stopAd();
    		this.removeView(adView);
    		adView = null;
    	}
    	
        adView = new PublisherAdView(getContext());
        adView.setAdUnitId(dfpAdUnit);
        adView.setAdSizes(adSizes);
        adView.setAdListener(adListener);
        this.setBackgroundColor(Color.BLACK); //black background while the ad loads
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        //NOTE: the adView will be added to this view once the adView is loaded, so that the view
        //won't be drawn before the adView has the data necessary to have a height/width. 
    }

    /**
     * Clearing the listener first stops late load callbacks from adding a destroyed view. Throws
     * if refresh has never run.
     */
    public void stopAd() {
    	adView.setAdListener(null);
        adView.pause();
        adView.destroy();
    }
}

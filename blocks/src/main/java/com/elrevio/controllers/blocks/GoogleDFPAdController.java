/*
 * Builds a block's view as a DFP banner ad. getViewLayout checks for Play services, picks the ad
 * unit, works out the accepted ad sizes from the block's ad type, and wraps a PublisherAdView
 * centered in a RelativeLayout. refreshView shows that layout and loads a fresh request. The
 * listener then shows or hides the layout and reports received, no-fill, failed and tapped events
 * to TrackingMgr with the block's reporting targeting. Pause, resume and destroy are passed to the
 * ad view once it exists, and refreshView does nothing until getViewLayout has built it.
 */
package com.elrevio.controllers.blocks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.GoogleDFPAdBlock;
import com.elrevio.models.other.settings.GoogleAdSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class GoogleDFPAdController extends BlockViewController {

	private static final String TAG = GoogleDFPAdController.class.getSimpleName();
	private static final String AD_UNIT_SAMPLE = "/6253334/dfp_example_ad";
	/**
	 * True only on an ad-hoc build whose app asks for test ads; the sample unit then replaces the
	 * block's own unit ID.
	 */
	private boolean mRequestTestAd;
	private RelativeLayout mLayout;
	private PublisherAdView mAdView;
	
	public GoogleDFPAdController(Block block) {
		super(block);
	}
	
	@Override
	public void onPause(){
		if(mAdView != null){
			mAdView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(mAdView != null){
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy(){
		if(mAdView != null){
			mAdView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		
		// Registered before the Play services check, so this controller is added even when null is
		// returned and mAdView stays null.
		context.addCallbackController(this);
		
		if(Util.checkGooglePlayServices(context, TAG)){
			
			GoogleDFPAdBlock block = (GoogleDFPAdBlock)this.block;
			mRequestTestAd = AppResource.getInstance().isAdHocBuild() && AppResource.getInstance().getApp().isRequestTestAds();
			
			String adunit = block.getDfpAdUnitID();
			
			if(mRequestTestAd){
				adunit = AD_UNIT_SAMPLE;
			}
			
			// An empty unit ID on an ad-hoc build only shows a toast and the view is still built;
			// any other build gets no view.
			if(TextUtils.isEmpty(adunit)){
				if(AppResource.getInstance().isAdHocBuild()){
					Toast.makeText(context, "DFP Ad Unit ID missing", Toast.LENGTH_LONG).show();
				}else{
					return null;
				}
			}
			
			List<Setting> settings = block.getSettings();
			
			// Every type except CUSTOM_SIZES needs one slot; CUSTOM_SIZES needs one per setting.
			int arraySize = 1;
			GoogleDFPAdBlock.DFP_AD_TYPE adSize = block.getDfpAdType();
			
			if(adSize == GoogleDFPAdBlock.DFP_AD_TYPE.CUSTOM_SIZES){
				arraySize = settings.size();
			}
			
			// An empty settings list would give a zero-length array, so one slot is kept for the
			// banner fallback below.
			AdSize[] adSizes = new AdSize[arraySize == 0 ? 1 : arraySize];
	
			// With CUSTOM_SIZES and no settings, arraySize is 0 and this branch runs first, so a
			// plain BANNER is requested.
			if(arraySize == 0 || adSize == GoogleDFPAdBlock.DFP_AD_TYPE.DEFAULT_BANNER){
				adSizes[0] = AdSize.BANNER;
				if(arraySize == 0){
					LogMgr.warn(TAG, "No Valid Custom Sizes set. Defaulting to Banner");
				}
			}else if(adSize == GoogleDFPAdBlock.DFP_AD_TYPE.SMART_BANNER){
				adSizes[0] = AdSize.SMART_BANNER;
			}else if(adSize == GoogleDFPAdBlock.DFP_AD_TYPE.DYNAMIC_SIZES){
				// Replaces the one-slot array with one sized by the parsed size string.
				adSizes = getDynamicAdSizes(block);
			}else if(adSize == GoogleDFPAdBlock.DFP_AD_TYPE.CUSTOM_SIZES){
				int position = 0;
				for (Setting tmpSetting: settings) {
					GoogleAdSetting setting = (GoogleAdSetting)tmpSetting;
					// Sizes keep list order; for example, three settings give three custom sizes.
					adSizes[position++] = new AdSize(setting.getCustomWidth(), setting.getCustomHeight());
				}
			}
			
			mAdView = new PublisherAdView(context);
			mAdView.setAdSizes(adSizes);
			mAdView.setAdUnitId(adunit);
			mAdView.setAdListener(getAdListener());
			
			mLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			mLayout.addView(mAdView, lp);

			setLayoutBackground(context, mLayout, block);
			
			return mLayout;
		}
		
		return null;
	}
	
	@Override
	public void refreshView() {
		if(mAdView != null){
		
			// Made visible again because a failed load sets the layout to GONE.
			mLayout.setVisibility(View.VISIBLE);
			
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	
			mAdView.loadAd(adRequest);	
		}
	}
			
	private AdSize[] getDynamicAdSizes(GoogleDFPAdBlock block){
		String adSize = block.getDynamicCustomAdSize();
		// The string holds "(w,h)" pairs: "(320,50),(300,250)" loses its first "(" and last ")" to
		// become "320,50),(300,250", which the split turns into "320,50" and "300,250", giving
		// AdSize(320,50) and AdSize(300,250).
		adSize = adSize.replaceFirst("\\(", "");
		adSize = adSize.replaceAll("\\)$", "");

		String[] adSizes = adSize.split("\\),\\(");

		AdSize[] adSizeArr = new AdSize[adSizes.length == 0 ? 1 : adSizes.length];

		// An empty string, or "()", splits to one empty piece, so a banner is used.
		if(adSizes.length == 0 || (adSizes.length == 1 && TextUtils.isEmpty(adSizes[0]))){
			adSizeArr[0] = AdSize.BANNER;
		}else{
			for (int i = 0; i < adSizes.length; i++) {
				String[] adDimensions = adSizes[i].split(",");
				adSizeArr[i] = new AdSize(Util.zeroIfNotValid(adDimensions[0]), Util.zeroIfNotValid(adDimensions[1]));
			}
		}

		return adSizeArr;
	}
	
	private AdListener getAdListener(){
		AdListener listener = new AdListener(){

			@Override
			public void onAdLoaded() {
				mLayout.setVisibility(View.VISIBLE);
				logAd(LOG_TYPE.RECEIVED);
				LogMgr.info(TAG, "Ad Fetched");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mLayout.setVisibility(View.GONE);
				// Only no-fill is reported separately; every other error code counts as a failure.
				if(errorCode == AdRequest.ERROR_CODE_NO_FILL){
					logAd(LOG_TYPE.NO_FILL);
				}else{
					logAd(LOG_TYPE.FAILED);
				}
				LogMgr.info(TAG, String.format("Ad Fetch Failed To Receive Ad [%s]", errorCode));
			}


			@Override
			public void onAdOpened() {
				logAd(LOG_TYPE.TAPPED);
				LogMgr.info(TAG, "Ad Clicked");
			}
		};
		
		return listener;
	}
	
	private void logAd(LOG_TYPE logtype){
		// Network and type are the same fixed strings for every event this controller reports.
		String adNetwork = "google.doubleclick";
		String type = "banner";
		
		TrackingMgr mgr = TrackingMgr.getInstance();
		JSONObject targetting = ((GoogleDFPAdBlock)block).getAdReportingTargetting();
		
		if(LOG_TYPE.TAPPED == logtype){
			mgr.logAdTapped(adNetwork, type, targetting);
		}else if(LOG_TYPE.RECEIVED == logtype){
			mgr.logAdRequestServed(adNetwork, type, targetting);
		}else if(LOG_TYPE.NO_FILL == logtype){
			mgr.logAdRequestNoAd(adNetwork, type, targetting);
		}else{
			mgr.logAdRequestError(adNetwork, type, targetting);
		}
	}
	
	/**
	 * The four event kinds that logAd maps onto the four TrackingMgr calls.
	 */
	private static enum LOG_TYPE{TAPPED, RECEIVED, NO_FILL, FAILED}; 
	
}

/*
 * Shows a Google publisher ad inside a RelativeLayout, with sizes taken from the block's settings,
 * and reports loads, no-fills, failures and openings through TrackingMgr. getViewLayout needs
 * Google Play services; it resolves the ad unit and sizes and builds the ad view, and refreshView
 * then requests an ad. The layout is hidden when a load fails and shown when one succeeds, and the
 * pause, resume and destroy callbacks are passed on to the ad view.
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
import com.elrevio.models.blocks.GoogleAdBlock;
import com.elrevio.models.other.settings.GoogleAdSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

import org.json.JSONObject;

public class GoogleAdController extends BlockViewController {
	@SuppressWarnings("unused")
	private static final String TAG = GoogleAdController.class.getSimpleName();
	/**
	 * Ad unit used instead of the block's own when ad-hoc builds request test ads.
	 */
	private static final String AD_UNIT_SAMPLE = "/6253334/dfp_example_ad";
	private boolean mRequestTestAd;
	private RelativeLayout mLayout;

	/**
	 * Each value maps to one TrackingMgr call in logAd.
	 */
	private enum LOG_TYPE {
		TAPPED, RECEIVED, NO_FILL, FAILED
	}

	private PublisherAdView mAdView;

	public GoogleAdController(Block block) {
		super(block);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		// Registered with the activity first, even when no ad view results.
		context.addCallbackController(this);

		RelativeLayout layout;
		// Without Play services the layout is null and mAdView stays null, so refreshView and the
		// lifecycle callbacks do nothing.
		if (!Util.checkGooglePlayServices(context, TAG)) {
			layout = null;
		} else {
			GoogleAdBlock block = (GoogleAdBlock) this.block;
			mRequestTestAd = (AppResource.getInstance().isAdHocBuild() && AppResource.getInstance().getApp()
					.isRequestTestAds());

			String adunit = block.getDoubleClickKeyname();
			if (mRequestTestAd) {
				adunit = AD_UNIT_SAMPLE;
			} else if (adunit != null && !adunit.contains("/")) {
				adunit = String.format("/%s/%s", block.getAdSenseClientId(), adunit);
			}

			// A missing unit makes release builds return no view; ad-hoc builds show a toast and
			// continue with a null unit.
			if (adunit == null) {
				if (!AppResource.getInstance().isAdHocBuild()) {
					return null;
				} else {
					Toast.makeText(context,
							"Double Click Keyname missing",
							Toast.LENGTH_LONG).show();
				}

			}

			int ADSIZE_MEDIUM_RECTANGLE_INDEX = 0;

			List<Setting> settings = block.getSettings();

			// One slot more than the settings: slot 0 is BANNER, then one custom size per setting,
			// so two settings give BANNER, w1 by h1, w2 by h2.
			AdSize adSizes[] = new AdSize[settings.size() + 1];
			adSizes[ADSIZE_MEDIUM_RECTANGLE_INDEX++] = AdSize.BANNER;

			for (Setting tmpSetting : settings) {
				GoogleAdSetting setting = (GoogleAdSetting) tmpSetting;
				adSizes[ADSIZE_MEDIUM_RECTANGLE_INDEX++] = new AdSize(setting.getCustomWidth(), setting.getCustomHeight());
			}

			mAdView = new PublisherAdView(context);
			mAdView.setAdSizes(adSizes);

			mAdView.setAdUnitId(adunit);
			mAdView.setAdListener(getAdListener());

			mLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The ad is centered within a layout that fills its parent.
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayout.addView(mAdView, lp);

			setLayoutBackground(context, mLayout, block);

			layout = mLayout;
		}

		return layout;
	}

	@Override
	public void refreshView() {
		if (mAdView != null) {
			// The layout is made visible again before each load, because a failed load hides it.
			mLayout.setVisibility(View.VISIBLE);

			PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
			PublisherAdRequest adReq = requestBuilder.build();
			mAdView.loadAd(adReq);
		}
	}

	private AdListener getAdListener() {
		AdListener listener;
		listener = new AdListener() {
			@Override
			public void onAdLoaded() {
				mLayout.setVisibility(View.VISIBLE);
				logAd(LOG_TYPE.RECEIVED);
				LogMgr.info(TAG, "Ad Fetched");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// GONE, so a failed or empty ad takes no space.
				mLayout.setVisibility(View.GONE);

				// A no-fill is logged apart from other errors.
				if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
					logAd(LOG_TYPE.NO_FILL);
				} else {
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

	/**
	 * Sends a fixed network and type with the block's reporting targeting to the TrackingMgr call
	 * for the event.
	 */
	private void logAd(LOG_TYPE logtype) {
		String adNetwork = "google.doubleclick";
		String type = "banner";

		TrackingMgr mgr = TrackingMgr.getInstance();
		JSONObject targetting = ((GoogleAdBlock) block).getAdReportingTargetting();
		if (LOG_TYPE.TAPPED == logtype) {
			mgr.logAdTapped(adNetwork, type, targetting);
		} else if (LOG_TYPE.RECEIVED == logtype) {
			mgr.logAdRequestServed(adNetwork, type, targetting);
		} else if (LOG_TYPE.NO_FILL == logtype) {
			mgr.logAdRequestNoAd(adNetwork, type, targetting);
		} else {
			mgr.logAdRequestError(adNetwork, type, targetting);
		}
	}
}

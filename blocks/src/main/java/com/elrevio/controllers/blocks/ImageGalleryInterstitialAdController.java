/*
 * Paces AdMarvel interstitials in an image gallery through overrides: displayInterstitialAd
 * decides from the ad counter whether an ad is due, refreshAd requests one and displayAd shows it.
 * mAdRequested is shared by these methods and the failure callback, and it blocks a second request
 * while one is open. The listener callbacks report each outcome to TrackingMgr.
 */
package com.elrevio.controllers.blocks;

import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.reporting.ElrevioReportingMgr;

import org.json.JSONObject;

/**
 * Image gallery that shows an AdMarvel interstitial before every adFrequency-th image: the ad is
 * requested when the gallery fills and again after each one shown.
 */
public class ImageGalleryInterstitialAdController extends ImageGalleryController
		implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

	private static final String TAG = ImageGalleryInterstitialAdController.class.getSimpleName();

	private AdMarvelInterstitialAds mInterstitialAds;
	/**
	 * Set when refreshAd sends a request and cleared once displayInterstitial reports the ad shown
	 * or the request fails; while it is set, refreshAd sends nothing.
	 */
	private boolean mAdRequested;

	public ImageGalleryInterstitialAdController(Block block) {
		super(block);
	}

	@Override
	protected boolean displayInterstitialAd() {
		int frequency = getBlock().getAdFrequency();
		// A frequency of zero or less turns ads off and also keeps the modulo from dividing by
		// zero; with 3, counts 0, 3 and 6 give true and 1, 2, 4 and 5 false.
		return frequency > 0 && mAdCounter % frequency == 0;
	}

	@Override
	protected void displayAd() {
		// Nothing is shown while the activity is finishing; when displayInterstitial returns false
		// the flag stays set, so refreshAd asks for no new ad.
		if (mInterstitialAds != null && !mContext.isFinishing() && mInterstitialAds.displayInterstitial(mContext)) {
			mAdRequested = false;
		}
	}

	@Override
	protected void refreshAd(boolean isFirstPage) {
		if (mInterstitialAds == null) {
			mInterstitialAds = new AdMarvelInterstitialAds(this);
		}
		if (!mAdRequested) {
			mAdRequested = true;
			mInterstitialAds.requestNewInterstitialAd(mContext, getBlock().getAdMarvelPublisherId(), getBlock().getAdMarvelSiteId());
		}
	}

	@Override
	public void onReceiveInterstitialAd(String siteId) {
		TrackingMgr.getInstance().logAdRequestServed(ElrevioReportingMgr.AD_MARVEL, ElrevioReportingMgr.AD_TYPE_INTERSTITIAL, getTargeting());
	}

	@Override
	public void onFailedToReceiveInterstitialAd(String siteId, String reason) {
		LogMgr.info(TAG, String.format("Interstitial for site [%s] failed: %s", siteId, reason));
		// The next page asks again.
		mAdRequested = false;
		TrackingMgr.getInstance().logAdRequestError(ElrevioReportingMgr.AD_MARVEL, ElrevioReportingMgr.AD_TYPE_INTERSTITIAL, getTargeting());
	}

	@Override
	public void onCloseInterstitialAd() {
		// The gallery stays on the image that the ad came before.
	}

	/**
	 * JSONObject.put declares a checked JSONException; if one is thrown it is logged and the
	 * object is returned as it stands.
	 */
	private JSONObject getTargeting() {
		JSONObject targeting = new JSONObject();
		try {
			targeting.put("siteId", getBlock().getAdMarvelSiteId());
		} catch (Exception e) {
			LogMgr.error(TAG, e);
		}
		return targeting;
	}
}

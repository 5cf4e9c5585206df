/*
 * Serves pager pages that are either Google ad views or web views that show article content with
 * Outbrain recommendations appended. Only one ad request runs at a time: requestingAdView holds it
 * until onAdLoaded promotes it to activeAdView. That loaded view is shared by every ad page, and
 * activeAdViewList counts how many pages hold each view, so destroyItem destroys a view only when
 * it is not active and no page uses it. Web view pages start a recommendations fetch that builds
 * HTML from the block's markup and injects it once the view reports its load.
 */
package com.mideno.adapters;

import android.content.Context;
import android.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.util.Util;
import com.mideno.ads.DFPAdBaseBlock;
import com.mideno.layouts.article.EArticleBlock;
import com.mideno.layouts.article.utils.Utils;
import com.mideno.layouts.article.views.EWebView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;
import com.fentario.OBSDK.Outbrain;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import org.apache.http.util.TextUtils;

public class AdPagerManager extends PagerAdapter {
	private static final String TAG = AdPagerManager.class.getSimpleName();
	private final Context mContext;
	private final String mDfpAdUnit;
	private int mCount;
	private AdSize[] mSizes;
	private AdLoadedListener mListener = null;
	/**
	 * The last ad that loaded, added to pages as they are created; a later failed request leaves
	 * it set.
	 */
	private PublisherAdView activeAdView;		
	/**
	 * Non-null only while a request is in flight, which loadAd uses to refuse a second request.
	 */
	private PublisherAdView requestingAdView;	
	/**
	 * Number of pages currently holding each ad view, guarded by synchronizing on the map itself.
	 */
	private Map<PublisherAdView, Integer> activeAdViewList;
	EArticleBlock mEArticleBlock = null;
	EWebView mEWebView = null;
	boolean mbWebViewLoaded = false;
	/**
	 * Web views whose content has finished loading; weak keys let a destroyed view be collected
	 * without being removed here.
	 */
	private final Map<EWebView, Boolean> mLoadedWebViews = new WeakHashMap<EWebView, Boolean>();
	DFPAdBaseBlock mDfpAdBaseBlock = null;
	String outbrainPartnerKey = "YOUR_OUTBRAIN_PARTNER_KEY";
	
	public interface AdLoadedListener{
		public void adSucces(int position);
	}
	
	
	public enum LOG_TYPE {TAPPED, RECEIVED, NO_FILL, FAILED}

	  
	  
	public AdPagerManager(Context context, int count, String dfpAdUnit, DFPAdBaseBlock block, PublisherAdRequest inPAR) {
		mDfpAdBaseBlock=block;
		mContext = context;
		LogMgr.error("AdPagerManager CONSTRUCTOR:", "count: " + count + " dfpAdUnit: " + dfpAdUnit);
		mCount = count;
		mDfpAdUnit = dfpAdUnit;
		activeAdViewList = new HashMap<PublisherAdView, Integer>();
		// Sizes are parsed first because loadAd hands mSizes to the new ad view.
		initAdSizes(block);
		loadAd(inPAR);
	}
	
	public void setAdListener(AdLoadedListener listener){
		mListener = listener;
	}
	
	
	private void destroyAd(PublisherAdView adView) {
		if (adView != null) {
			adView.setAdListener(null);
			adView.pause();
			adView.destroy();	
		}

	}
	

	private void loadAd(PublisherAdRequest inPAR) {
		
		LogMgr.error("DFP: loadAd()", "START");
		if (mCount == 0) { // There is nothing to load/show
			return;
		}

		if (requestingAdView != null) { // An add request is already in progress
			return;	
		}

		requestingAdView = new PublisherAdView(mContext);
		requestingAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		requestingAdView.setAdUnitId(mDfpAdUnit);
		requestingAdView.setAdSizes(mSizes);

		requestingAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				LogMgr.error("AdPagerManager.loadAd().onAdLoaded()", "The AdNetwork has responded!");
				// The request view becomes the shown one, and the slot is cleared so the next
				// loadAd can start a new request; an earlier active view is left for destroyItem.
				activeAdView = requestingAdView;
				requestingAdView = null;
				logAd(LOG_TYPE.RECEIVED);
				if (LogMgr.isLoggable(Log.INFO)) {
					LogMgr.info(TAG, "Ad Fetched ");	
				}
				// Pages created before this ad loaded are told that it is now available.
				if (activeAdView != null && mListener != null) {
					for (int position = 0; position < mCount; position++) {
						mListener.adSucces(position);
					}
				}
			}
			

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The failed view is destroyed and the slot cleared, so activeAdView, if set,
				// stays in use.
				destroyAd(requestingAdView);
				requestingAdView = null;
				if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
					logAd(LOG_TYPE.NO_FILL);	
				}
				else {
					logAd(LOG_TYPE.FAILED);	
				}
				if (LogMgr.isLoggable(Log.INFO)) {
					LogMgr.info(TAG, String.format("Ad Fetch Failed To Receive Ad [%s]", errorCode));	
				}
			}


			@Override
			public void onAdOpened() {
				logAd(LOG_TYPE.TAPPED);
				if (LogMgr.isLoggable(Log.INFO)) {
					LogMgr.info(TAG, "Ad Clicked");
				}
			}
		});
		
		// Send the ad request, with the given targeting or with a default request
		if( inPAR != null ){
			LogMgr.error("    PublisherAdRequest.getContentUrl()", inPAR.getContentUrl());
			if(inPAR.getCustomTargeting()!=null)
				LogMgr.error("    PublisherAdRequest.getCustomTargeting()", inPAR.getCustomTargeting().toString());
			if(inPAR.getLocation()!=null)
				LogMgr.error("    PublisherAdRequest.getLocation()", inPAR.getLocation().toString());
			if(inPAR.getKeywords()!=null)
				LogMgr.error("    PublisherAdRequest.getKeywords()", inPAR.getKeywords().toString());
			LogMgr.error("    PublisherAdRequest.getPublisherProvidedId()", inPAR.getPublisherProvidedId());
			LogMgr.error("    About to call loadAd on requestingAdView for DFP ad", "" );
			requestingAdView.loadAd(inPAR);
		}else {
			LogMgr.error("    PublisherAdRequest is NULL", "NO TARGETING INFORMATION BEING SENT TO DFP");
			LogMgr.error("    About to call loadAd on requestingAdView for DFP ad", "");
			requestingAdView.loadAd(new PublisherAdRequest.Builder().build());
		}
		LogMgr.error("DFP: loadAd()", "END");
	}
	
	//helper method to instantiate a new EArticleBlock filled with the block's config strings
	public EArticleBlock createNewEABWithBlockData(DFPAdBaseBlock inDFPAdBaseBlock) {
		EArticleBlock tmpEAB = new EArticleBlock();
		tmpEAB.setAttributes(inDFPAdBaseBlock.getHashmapOfConfigStrings());
		return tmpEAB;
	}
	
	// This adapter's pages are its DFP ads, so a pager's own call gets a DFP page, with a default request.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem(container, position, true, null);
	}
	
	/**
	 * isDfp picks the page kind; inPAR is used only for ad pages, and only when no request is
	 * already running.
	 */
	public Object instantiateItem(ViewGroup container, int position, boolean isDfp, PublisherAdRequest inPAR) {
		Object retObject = null;
		
		LogMgr.error("instantiateItem(ViewGroup: " + container.getId() + ", position: " + position, ", isDfp: " + (true==isDfp ? "yes" : "no") + ")");
		
		
		if(!isDfp) {
			if(mContext!=null)
				mEWebView = new EWebView(mContext);
			else
				LogMgr.error("Error: WebView created without a valid mContext", "");
			//instantiate an EArticleBlock instance and fill it with data
			//then hand it to the webview
			mEArticleBlock = createNewEABWithBlockData(mDfpAdBaseBlock);
			// Completion only marks this page's view as loaded; loadOutbrainHtml polls that before injecting markup.
			final EWebView loadedWebView = mEWebView;
			mEWebView.loadEData(mEArticleBlock, new Loader.OnLoadCompleteListener() {

				@Override
				public void onLoadComplete(Loader loader, Object data) {
					mbWebViewLoaded = true;
					mLoadedWebViews.put(loadedWebView, Boolean.TRUE);
				}
			
			});
			
			// Must follow the assignments above, because the fetch reads the mEWebView and
			// mEArticleBlock fields rather than arguments; each new web page overwrites both
			// fields.
			fetchOutbrainRecommendations();
			
			container.addView(mEWebView);
			retObject = mEWebView;			
			
			
		}
		else {
			
			LogMgr.error("instantiateItem called(VG container, int pos)", "");
			
			// Creating an ad page asks for a fresh ad, which loadAd skips while a request is in
			// flight. The page gets whatever ad is active now, or null if none has loaded yet.
			loadAd(inPAR);
			if (activeAdView != null) { // An ad is already there waiting to be shown
				synchronized (activeAdViewList) {
					Integer activeCount = activeAdViewList.get(activeAdView);
					// A view no page holds gets 1; one held by two pages goes to 3.
					activeCount = activeCount == null ? 1 : ++ activeCount;
					activeAdViewList.put(activeAdView, activeCount);
				}

				// The one ad view is shared across pages but can have only one parent, so it is
				// added to a container only while it has none.
				if (activeAdView.getParent() == null) {
					container.addView(activeAdView);
				}
			}
			retObject = activeAdView;
		}

		return retObject;
	}

	
	// TODO: When an EWebView is created and added to the ViewGroup above,
	//			be sure that there is something that gets called/removes the 
	//			content from memory when it is destroyed
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object!=null){
			if(object instanceof EWebView){
				container.removeView((EWebView) object);
				((EWebView) object).destroy();
			}
			if(object instanceof PublisherAdView){
				PublisherAdView adView = (PublisherAdView)object;
				synchronized (activeAdViewList) {
					Integer activeCount = activeAdViewList.get(adView);
					// The count drops by one, or becomes 0 for an untracked view. The active view
					// is kept even at 0 so later pages can reuse it. An older view is removed and
					// destroyed once its count reaches 0: 1 becomes 0 and the view goes, 2 becomes
					// 1 and it stays.
					activeCount = activeCount == null ? 0 : -- activeCount;

					if (!adView.equals(activeAdView)) {
						if (activeCount == 0) { // No active users for this view 
							activeAdViewList.remove(adView);
							container.removeView(adView);
							destroyAd(adView);	
						}
						else {
							activeAdViewList.put(adView, activeCount);
						}
					}
					else {
						activeAdViewList.put(adView, activeCount);
					}
				}
				
			}
			
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on a data set change, so all
		// pages are destroyed and created again.
		return PagerAdapter.POSITION_NONE;
	}
	
	private void initAdSizes(DFPAdBaseBlock block) {
		String sizesString = block.getAdSizes();
		// For example, "(320,50),(216,36)" loses its first "(" and final ")" to become
		// "320,50),(216,36". It then splits into "320,50" and "216,36" and yields sizes 320x50 and
		// 216x36.
		sizesString = sizesString.replaceFirst("\\(", "");
		sizesString = sizesString.replaceAll("\\)$", ""); //this should be the LAST )
		
		String[] sizesStringSplit = sizesString.split("\\),\\("); //IE: "post_list_ad":"(320,50),(216,36)"
		// An empty string splits into one empty piece, which takes the else branch and leaves the
		// single slot holding BANNER.
		mSizes = new AdSize[sizesStringSplit.length==0?1:sizesStringSplit.length];
		if( sizesStringSplit.length != 0 && !(sizesStringSplit.length==1 && TextUtils.isEmpty(sizesStringSplit[0])) ) { //mSizes has data
			for (int i = 0; i < sizesStringSplit.length; i++) {
				String adSizeWidthHeightStr = sizesStringSplit[i]; //IE: "xxx,xxx"
				String[] adSizeWidthHeightStrArr = adSizeWidthHeightStr.split(",");
				mSizes[i] = new AdSize(Util.zeroIfNotValid(adSizeWidthHeightStrArr[0]), Util.zeroIfNotValid(adSizeWidthHeightStrArr[1]));
			}
		} else {
			mSizes[0] = AdSize.BANNER;
		}
	}
	
	private static String encodeHtmlText(String value) {
		// After HTML escaping, backslashes are encoded and line breaks become spaces, so the value
		// can sit inside the single-quoted string of the javascript: URL built in
		// loadOutbrainHtml.
		return android.text.TextUtils.htmlEncode(value)
				.replace("\\", "&#92;")
				.replaceAll("[\n\r]", " ");
	}
	
	private static void logAd(LOG_TYPE logtype) {
		// Every event is reported with the same network and banner type and no correlation object;
		// FAILED is the only type that reaches logAdRequestError.
		String adNetwork = "google.doubleclick";
		String bannerType = "banner";
		JSONObject corrid = null;
		TrackingMgr mgr = TrackingMgr.getInstance();
		if (LOG_TYPE.TAPPED == logtype) {
			mgr.logAdTapped(adNetwork, bannerType, corrid);
		}
		else if (LOG_TYPE.RECEIVED == logtype) {
			mgr.logAdRequestServed(adNetwork, bannerType, corrid);
		}
		else if (LOG_TYPE.NO_FILL == logtype) {
			mgr.logAdRequestNoAd(adNetwork, bannerType, corrid);
		}
		else {
			mgr.logAdRequestError(adNetwork, bannerType, corrid);	
		}
	}
	
	
	// Fetches Outbrain recommendations and appends them to the web view once it has loaded
	public void fetchOutbrainRecommendations() {
		boolean isOutbrainRequested = false;
		// The view is captured now, so later retries inject into this page's view even after
		// another page replaces mEWebView.
		final EWebView webView = mEWebView;
		
		if (isOutbrainRequested == false) {


			String outbrainShareUrl = "http://www.news-site.example";
			String outbrainWidgetId = "SDK_4";

			// The defaults are replaced by the block's own share URL and widget id whenever those
			// are non-empty.
			if (TextUtils.isEmpty(mEArticleBlock.getOutbrainShareUrl()) == false) {
				outbrainShareUrl = mEArticleBlock.getOutbrainShareUrl();
			}

			if (TextUtils.isEmpty(mEArticleBlock.getOutbrainWidgetId()) == false) {
				outbrainWidgetId = mEArticleBlock.getOutbrainWidgetId();
			}

			Outbrain.register(mContext, outbrainPartnerKey);

			final OBRequest request = new OBRequest();
			request.setWidgetId(outbrainWidgetId);
			request.setUrl(outbrainShareUrl);
			
			LogMgr.error("calling Outbrain.fetchRecommendations()","");

			Outbrain.fetchRecommendations(request, new RecommendationsListener() {
				private StringBuilder outbrainHtml;
				int outbrainTryCount = 0;

				@Override
				public void onOutbrainRecommendationsSuccess(
						OBRecommendationsResponse outbrainRecommendations) {
					
					LogMgr.error("OB onOutbrainRecommSucc called!","");

					outbrainHtml = new StringBuilder();

					String outbrainMarkup = mEArticleBlock.getOutbrainMarkUp();
					for (OBRecommendation recommendation : outbrainRecommendations.getAll()) {
						// Line breaks are stripped so the markup fits into one JS string, and the
						// placeholders are then replaced in order. Apostrophes are escaped after
						// content, thumbnail and source go in but before the link, so the link is
						// inserted exactly as Utils.outbrainEncrypt returns it.
						String html = outbrainMarkup
								.replaceAll("[\n\r]", "")
								.replace("OUTBRAIN_CONTENT",encodeHtmlText(recommendation.getContent()))
								.replace("OUTBRAIN_TN",encodeHtmlText(recommendation.getThumbnail().getUrl()))
								.replace("OUTBRAIN_SOURCE",encodeHtmlText(recommendation.getSourceName()))
								.replace("'", "&apos;")
								.replace("OUTBRAIN_LINK",Utils.outbrainEncrypt(Outbrain.getUrl(recommendation)));
						outbrainHtml.append(html);
					}
					
					LogMgr.error("Calling loadOutbrainHtml() from onOutbrainRecSuc","");
					loadOutbrainHtml(); //Call this method when the recommendations are loaded and the webview itself has loaded
				}
				
				private void loadOutbrainHtml() {
					// Nothing is injected when no recommendation came back. The first two calls
					// only reschedule, because counts 0 and 1 are not above 1, so injection can
					// happen from the third call, about 200 ms later, once the view is marked
					// loaded. After 20 reschedules the method stops trying.
					if (outbrainHtml.length() != 0) {
						if (mLoadedWebViews.containsKey(webView) && outbrainTryCount > 1) {
							webView.loadUrl("javascript:showOutbrain()");								
							webView.loadUrl(String.format("javascript:appendRecord('%s', \"outbrain\")", outbrainHtml.toString()));
							outbrainHtml = null; //Free for gc
							outbrainTryCount = 0;
						}
						else if (this.outbrainTryCount++ < 20) { // Rerun until the page is loaded
							webView.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadOutbrainHtml();
								}
							}, 100);
						}
					}
				}

				@Override
				public void onOutbrainRecommendationsFailure(Exception exception) {
					// A failure is only logged, and the web view gets no recommendations.
					LogMgr.warn(TAG, exception);
				}
			});

		}
	}
	


}

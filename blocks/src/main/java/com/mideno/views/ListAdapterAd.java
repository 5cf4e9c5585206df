package com.mideno.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elrevio.datasource.DataSourceState;
import com.elrevio.datasource.QueryResults;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.util.Util;
import com.mideno.layouts.EHomeBlock;
import com.google.android.gms.ads.AdSize;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * ListAdapterAd will wrap a ListAdapterE to include ads 
 */
public class ListAdapterAd extends BaseAdapter {
	//V---------- PRIVATE PROPERTIES -------------V
	protected static final String TAG = ListAdapterAd.class.getSimpleName();

	//list adapter e will handle showing properly the view for the blocks in the block settings
	protected ListAdapterE delegate;
	private boolean isAdEnabled;
	private String dfpAdUnit;
	private AdSize[] adSizes;
	private int adInterval;
	private int adFirstSlot;

	//A<---------- PRIVATE PROPERTIES -------------A

	//V----------- PUBLIC API --------------------V
	public ListAdapterAd(DataSourceState datasourceState, EHomeBlock block, QueryResults _DO_NOT_USE_results) {
		// Rows come from this delegate; ad rows are inserted around them.
		delegate = new ListAdapterE(datasourceState, block, _DO_NOT_USE_results);

		//get the datasource call back from the delegate
		delegate.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				ListAdapterAd.this.notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				ListAdapterAd.this.notifyDataSetInvalidated();
			}
		});

		dfpAdUnit = block.getDFPAdUnit();
		adInterval = block.getAdInterval();
		adFirstSlot = block.getAdSlot();
		initAds(block.getAdSizes());
	}

	/**
	 * Builds arrays used by the ads
	 * @param adSizeString a List<AdSize> as a string parsed like this "(w,h),(w2,h2),(w3,h3)"
	 */
	private void initAds(String adSizeString) {
		// Ads need both a non-zero interval and an ad unit; otherwise adSizes stays null and no ad
		// rows appear.
		if (!(adInterval == 0 || TextUtils.isEmpty(dfpAdUnit))) {
			isAdEnabled = true;
			//Example Data: "(300,50),(300,100),(320,50)"
			//removes "(" at start and ")" from end of line
			String sizestring = adSizeString.replaceFirst("\\(", "").replaceAll("\\)$","");
			
			//splits between the sizes
			//result ex: "300,50","300,100","320,50"
			String[] sizeStrings = sizestring.split("\\),\\("); 
			
			//android just really prefers arrays.
			adSizes = new AdSize[sizeStrings.length == 0 ? 1 : sizeStrings.length];
			
			//attempt to get width and height value. Provide a default adSize
			if (sizeStrings.length == 1 && TextUtils.isEmpty(sizeStrings[0])) {
				// An empty size string falls back to the standard banner.
				adSizes[0] = AdSize.BANNER;
			} else {
				for (int i = 0; i < sizeStrings.length; i++) {
					//result ex: "300","50"
					String[] widthAndHeight = sizeStrings[i].split(",");
					// Each entry needs a comma; "(300)" yields a one-element array and the index 1
					// read throws.
					adSizes[i] = new AdSize(Util.zeroIfNotValid(widthAndHeight[0]), Util.zeroIfNotValid(widthAndHeight[1])); 
				}
			}
		}
	}

	@Override
	public int getCount() {
		//number of ad rows inserted among the delegate's rows
		int adCount = 0;
		if (isAdEnabled) {
			// Example: 20 rows, first slot 2, interval 5 gives (20-2+4)/5 = 4 ad rows. A negative
			// difference is clamped to zero below.
			adCount = (delegate.getCount() - adFirstSlot + adInterval - 1) / adInterval;
		}
		if (adCount < 0) {
			adCount = 0;
		}

		return delegate.getCount() + adCount;
	}

	@Override
	public Object getItem(int position) {
		// Ad rows have no backing item and return null.
		return isItemAnAd(position) ? null : delegate.getItem(getOffsetPosition(position));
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
		delegate.setNewResults(results);
	}

	/**
	 * Ad rows recycle only AdContainerView; refresh requests a new ad every time the row is shown.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isItemAnAd(position)) {
			//this is an ad view
			if (convertView instanceof AdContainerView) {
				AdContainerView view = (AdContainerView) convertView;
				view.refresh();
			} else {
				AdContainerView view = new AdContainerView(parent.getContext(), dfpAdUnit, adSizes);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(layoutParams);
				view.refresh();
				convertView = view;
			}
		} else {
			convertView = delegate.getView(getOffsetPosition(position), convertView, parent);
		}

		return convertView;
	}

	//+++++ delegated methods ++++++
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getViewTypeCount() {
		//the delegate's view types plus one for ads
		return delegate.getViewTypeCount() + 1;
	}

	/**
	 * Ads take the type one past the delegate's last type, matching getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return isItemAnAd(position) ? delegate.getViewTypeCount() : delegate.getItemViewType(getOffsetPosition(position));
	}

	//---------- PRIVATE API ------------

	private boolean isItemAnAd(int position) {
		// Ads sit at adFirstSlot and every adInterval+1 positions after it. Example: first slot 2,
		// interval 5 gives 2, 8, 14.
		return isAdEnabled && (position == adFirstSlot || (position > adFirstSlot && ((position - adFirstSlot) % (adInterval + 1) == 0)));
	}

	/**
	 * Change the position to reflect the row that should be retrieved
	 */
	public int getOffsetPosition(int position) {
		//reflects the last seen ad placement
		if (isAdEnabled && position >= adFirstSlot) {
			//const offset 1, index zero for adFirstSlot Plus adPosition based on adInterval
			int adCount = 1 + (position - adFirstSlot) / (adInterval + 1);
			// Example: first slot 2, interval 5, position 9 removes 1+(7/6) = 2 ads, giving
			// delegate row 7.
			position = position - adCount;
		}
		return position;
	}

	private static enum LOG_TYPE {
		TAPPED, RECEIVED, NO_FILL, FAILED;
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
}

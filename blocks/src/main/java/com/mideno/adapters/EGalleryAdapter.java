/*
 * Builds the ad-enabled gallery pager: the constructor wraps a GalleryPagerAdapter over the
 * gallery block's query results, stores the given ad request and hands the pager, block and ad
 * unit to initAds in the ad base class. Caption calls pass straight through to the pager adapter.
 * The static helper turns the targeting fields of a gallery block into an ad request, which a
 * caller can build first and pass into the constructor.
 */
package com.mideno.adapters;

import android.location.Location;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.mideno.ads.DFPAdBaseAdapter;
import com.mideno.layouts.EGalleryBlock;
import com.mideno.layouts.articlelayout.EArticleLayoutBlock;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EGalleryAdapter extends DFPAdBaseAdapter
{
    private final static String TAG = "EGalleryPager";
    private GalleryPagerAdapter mGalleryPagerAdapter;

    public EGalleryAdapter(AppViewControllerActivity activity, EGalleryBlock inBlock, QueryMgr inListQueryMgr, View.OnClickListener clickListener, String inDFPAdUnitString, int mode, PublisherAdRequest inPAR) {
        super(activity);
        mGalleryPagerAdapter = new GalleryPagerAdapter(activity, inBlock, inListQueryMgr, clickListener);

        // The request is stored before initAds runs, so it is already in place when ad setup
        // starts.
        setPublisherAdRequest(inPAR);
        initAds(mGalleryPagerAdapter, inBlock, inDFPAdUnitString);
    }

    public void toggleCaption() {mGalleryPagerAdapter.toggleCaption();}
    public boolean isCaptionShowing() {return mGalleryPagerAdapter.isCaptionShowing();}
    public void showCaption(boolean showCaption){mGalleryPagerAdapter.showCaption(showCaption);}


    /**
     * Each targeting field is applied only when set: strings must be non-null and non-empty, and
     * coordinates must both differ from BLANK_FLOAT. The block must be an EGalleryBlock, or the
     * cast below throws ClassCastException.
     */
    public static PublisherAdRequest createPublisherAdRequestWithTargetingInfo(Block inBlock) {
        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " + inBlock.getBlockID() + ")", "START");
        PublisherAdRequest.Builder tmpAdRequestBuilder = new PublisherAdRequest.Builder();
        EGalleryBlock tmpEGalleryBlock = (EGalleryBlock)inBlock;

        // Configure adRequest based on the targeting values of inBlock.
        String tmpString = tmpEGalleryBlock.getDFPTargetingContentUrl();
        if (tmpString != null && !tmpString.isEmpty()) {
            LogMgr.info("   getDFPTargetingContentUrl", tmpString);
            tmpAdRequestBuilder.setContentUrl(tmpString);
        }

        tmpString = tmpEGalleryBlock.getDFPTargetingKeyword();
        if (tmpString != null && !tmpString.isEmpty()) {
            LogMgr.info("   getDFPTargetingKeyword", tmpString);
            tmpAdRequestBuilder.addKeyword(tmpString);
        }

        // First comma-separated item is the key, the rest are its values.
        tmpString = tmpEGalleryBlock.getDFPTargetingCustomTargeting();
        if (tmpString != null && !tmpString.isEmpty()) {
            // The regex also trims spaces around commas, so "section , news,sports" gives key
            // "section" and values [news, sports]; a string with no comma gives the key with an
            // empty value list.
            List<String> tmpItems = Arrays.asList(tmpString.split("\\s*,\\s*"));
            String tmpStringKey = tmpItems.get(0);
            // Items are copied into a LinkedList because the list from Arrays.asList is
            // fixed-size, and remove(0) on it would throw UnsupportedOperationException.
            List<String> tmpStringVals = new LinkedList<String>();
            for(String tmpStr : tmpItems) {
                tmpStringVals.add(tmpStr);
            }
            tmpStringVals.remove(0);
            LogMgr.info("   getDFPTargetingCustomTargeting KEY: " + tmpStringKey, "VALS: " + tmpStringVals.toString());
            tmpAdRequestBuilder.addCustomTargeting(tmpStringKey, tmpStringVals);
        }

        // Location is only set when both latitude and longitude differ from BLANK_FLOAT.
        float tmpFloatLat = tmpEGalleryBlock.getDFPTargetingLat();
        float tmpFloatLon = tmpEGalleryBlock.getDFPTargetingLon();
        if (tmpFloatLat != EArticleLayoutBlock.BLANK_FLOAT && tmpFloatLon != EArticleLayoutBlock.BLANK_FLOAT) {
            LogMgr.info("   getDFPTargetingLat: " + tmpFloatLat, "getDFPTargetingLon: " + tmpFloatLon);

			// The provider name is only a label on the Location; latitude and longitude widen from
			// float to double.
			Location tmpLocation = new Location("USER_INPUT");
	        tmpLocation.setLatitude(tmpFloatLat);
			tmpLocation.setLongitude(tmpFloatLon);
			tmpAdRequestBuilder.setLocation(tmpLocation);
        }

        LogMgr.info("EArticleLayoutController.createPublisherAdRequestWithTargetingInfo(inBlock: " + inBlock.getBlockID() + ")", "END");
        
        return tmpAdRequestBuilder.build();
    }
}

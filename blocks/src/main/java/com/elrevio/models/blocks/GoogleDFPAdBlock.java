/*
 * Describes a Google DFP ad block. It supplies the ad unit id, a sizing mode parsed from
 * "dfpAdType", a dynamic size string and a default height of 50 scaled units. It also builds a
 * one-entry JSON object with the ad unit id for reporting targeting.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.settings.GoogleAdSetting;
import com.elrevio.util.Util;

import org.json.JSONObject;

public class GoogleDFPAdBlock extends AdBlockAbstract {
    private final static String TAG = GoogleDFPAdBlock.class.getSimpleName();
	private static final String DFP_ADUNIT_ID = "dfpAdUnit";
	
	public GoogleDFPAdBlock() {
	}

    @Override
    public String getType() {
        return "googleDfpAd";
    }
    @Override
    public Class getSettingClass() {
        return GoogleAdSetting.class;
    }

	@Override
	public int getDefaultHeight() {
		return AppResource.getInstance().getScaledDimension(50);
	}

    public String getDfpAdUnitID() {
        return Util.blankIfNull(expandKey(DFP_ADUNIT_ID));
    }
    
    /**
     * Sizing modes that getDfpAdType chooses from.
     */
    public enum DFP_AD_TYPE{
    	DEFAULT_BANNER,
    	CUSTOM_SIZES,
    	SMART_BANNER,
        DYNAMIC_SIZES
    }
    
    public DFP_AD_TYPE getDfpAdType() {
        String adSize = Util.blankIfNull(expandKey( "dfpAdType" ));

    	// The comparison ignores case, so "Custom" gives CUSTOM_SIZES; a blank or unknown value
    	// gives DEFAULT_BANNER.
    	return adSize.equalsIgnoreCase("smart") ? DFP_AD_TYPE.SMART_BANNER : adSize.equalsIgnoreCase("custom") ? DFP_AD_TYPE.CUSTOM_SIZES :
               adSize.equalsIgnoreCase("dynamic") ? DFP_AD_TYPE.DYNAMIC_SIZES : DFP_AD_TYPE.DEFAULT_BANNER;
    }

    public String getDynamicCustomAdSize() {
        return Util.blankIfNull(expandKey( "dynamicCustomAdSize" ));
    }
    
    public JSONObject getAdReportingTargetting() {
    	// Keyed by "dfpAdUnit" with a blank value when unset; a failing put is logged and the
    	// object is still returned.
    	JSONObject array = new JSONObject();
    	try {
			array.put(DFP_ADUNIT_ID, Util.blankIfNull(getDfpAdUnitID()));
		} catch (Exception e) {
			LogMgr.error(TAG, e);
		}
    	return array;
    }
}

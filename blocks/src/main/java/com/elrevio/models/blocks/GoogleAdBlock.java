/*
 * Describes a Google ad block. It reads the ad network, the DoubleClick key name and the AdSense
 * identifiers from the attributes, and gives a default height of 50 scaled units. It also packs
 * the key name into a JSON object used for ad reporting targeting.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.settings.GoogleAdSetting;
import com.elrevio.util.Util;

import org.json.JSONObject;

public class GoogleAdBlock extends AdBlockAbstract {
    private final static String TAG = GoogleAdBlock.class.getSimpleName();
    private static final String DOUBLE_CLICK_KEYNAME = "doubleClickKeyname";

    private static final String NETWORK = "network";
    private static final String AD_SENSE = "AdSense";
    private static final String AD_SENSE_APP_NAME = "adSenseAppName";
    private static final String AD_SENSE_COMPANY_NAME = "adSenseCompanyName";
    private static final String AD_SENSE_CLIENT_ID = "adSenseClientId";
    
    @Override
    public String getType() {
        return "googleAd";
    }
    @Override
    public Class getSettingClass() {
        return GoogleAdSetting.class;
    }

	@Override
	public int getDefaultHeight() {
		return AppResource.getInstance().getScaledDimension(50);
	}

    public boolean isDoubleClickAd() {
        // Any network other than "AdSense" (case ignored) counts as DoubleClick, including a blank
        // or missing value.
        return !Util.blankIfNull(expandKey (NETWORK)).equalsIgnoreCase(AD_SENSE);
    }

    public String getDoubleClickKeyname () {
        return Util.blankIfNull(expandKey (DOUBLE_CLICK_KEYNAME));
    }

    public String getAdSenseAppName(){
        // The app and company names come back from expandKey without blankIfNull, unlike the
        // client id and key name.
        return expandKey (AD_SENSE_APP_NAME);
    }

    public String getAdSenseCompanyName(){
        return expandKey (AD_SENSE_COMPANY_NAME);
    }

    public String getAdSenseClientId(){
        return Util.blankIfNull(expandKey(AD_SENSE_CLIENT_ID));
    }
    
    public JSONObject getAdReportingTargetting() {
    	// Holds a single entry keyed by the "doubleClickKeyname" constant, with a blank value when
    	// the key name is unset.
    	JSONObject array = new JSONObject();
    	try {
            array.put(DOUBLE_CLICK_KEYNAME, Util.blankIfNull(getDoubleClickKeyname()));
		} catch (Exception e) {
			LogMgr.error(TAG, e);
		}
    	return array;
    }
}

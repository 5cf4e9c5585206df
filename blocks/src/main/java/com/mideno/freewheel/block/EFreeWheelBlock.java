/*
 * Model for an embedded video block that also carries FreeWheel ad settings. Each getter reads one
 * keyed value through expandKey; the numeric getters convert that text to a number, and the
 * duration getter turns "m:ss" text into seconds.
 */
package com.mideno.freewheel.block;

import com.elrevio.models.blocks.VideoEmbeddedBlock;
import com.elrevio.util.Util;

import org.apache.http.util.TextUtils;

public class EFreeWheelBlock extends VideoEmbeddedBlock
{

	@Override
	public Class getSettingClass()
	{
		return null;
	}

	@Override
	public String getType()
	{
		return "efreewheel";
	}
	   
    public String getAdUrl()
    {
        return expandKey("adUrl");
    }
    
    public int getAdNetworkId()
    {
        // The controller treats a result of 0 or below as a missing network id and logs a
        // configuration error.
        return Util.zeroIfNotValid(expandKey("adNetworkId"));
    }
    
    public String getClosedCaptionWebVttUrl()
    {
        return Util.blankIfNull(expandKey("closedCaptionWebVttUrl"));
    }
    
    public String getProfile()
    {
        return expandKey("adProfile");
    }
    
    public String getVideoAsset()
    {
        return expandKey("adVideoAsset");
    }
    
    public String getSiteSection()
    {
        return expandKey("adSiteSection");
    }
    
    public double getVideoDuration(){    	
    	double duration = 0;
    	String videoDuration = expandKey("adVideoDuration");
    	
    	// Only values containing ':' are parsed, so anything else yields 0. For example "2:30"
    	// gives 2*60+30 = 150.0. Only the first two tokens are used, and non-numeric tokens throw
    	// NumberFormatException.
    	if (videoDuration != null && !TextUtils.isEmpty(videoDuration) &&  videoDuration.contains(":")) {
    		String[] timeTokens = videoDuration.split(":");
    		int minutes = Integer.parseInt(timeTokens[0]);
    		int seconds = Integer.parseInt(timeTokens[1]);
    		duration = (minutes * 60) + seconds;
    	}
    	return duration;  
    }   
}

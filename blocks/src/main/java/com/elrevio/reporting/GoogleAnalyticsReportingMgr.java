/*
 * Reporting manager that getReportingMgr builds when the attributes give type "google". It
 * overrides getType and the activity, view, layer, share, tab, navigation and video hooks of
 * ReportingMgr, all with empty bodies. The constructor ignores its attribute map.
 */
package com.elrevio.reporting;

import android.app.Activity;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.ESView;

import java.util.HashMap;

public class GoogleAnalyticsReportingMgr extends ReportingMgr
{
    public GoogleAnalyticsReportingMgr(HashMap<String, String> inAttributesMap)
    {

    }

    /**
     * Matches the case-sensitive "google" check in getReportingMgr.
     */
    @Override
    public String getType()
    {
        return ReportingMgr.GOOGLE;
    }

    @Override
    public void logActivityStart(Activity inContext)
    {

    }

    @Override
    public void logActivityStop(Activity inContext)
    {

    }

    /**
     * Not an override: this five-argument overload is separate from ReportingMgr's logging API and
     * can only be called on a GoogleAnalyticsReportingMgr reference.
     */
    public void logCustomEvent(String inScreenName, String inAction, String inCategory, String inLabel, long inValue)
    {

    }

    // Logging Activities

    @Override
    public void logActivity(String inType, String inValue)
    {

    }

    @Override
    public void logView(ESView inView)
    {

    }

    @Override
    public void logLayer(ESView inView)
    {

    }

    @Override
    public void logShare(String inSiteID, String inType, ReportingLogResult inResult)
    {

    }

    @Override
    public void logTab(Block inBlock, String inName, int inIndex)
    {

    }

    @Override
    public void logNavigation(String inType, int inIndex)
    {

    }

    @Override
    public void logVideoEnd(String inUrl, String inValue, int inSecondsViewed)
    {

    }

    @Override
    public void logVideoCancelled(String inUrl, String inValue, int inSecondsViewed)
    {

    }

    @Override
    public void logVideoError(String inUrl, String inValue, int inSecondsViewed)
    {

    }

    private void logVideo(String inUrl, String inValue, String inEvent)
    {

    }

    @Override
    public void logVideoStart(String inType, String inValue)
    {

    }
}

/*
 * Android analytics hook for the "flurry" reporting type that getReportingMgr constructs from
 * configuration attributes. The constructor ignores those attributes, and the activity start/stop
 * and custom-event calls return without doing anything. Every other logging call falls through to
 * the empty defaults in ReportingMgr.
 */
package com.elrevio.reporting;

import android.app.Activity;

import java.util.HashMap;

public class FlurryReportingMgr extends ReportingMgr
{
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String INDEX = "index";
    private static final String VIEW = "view";
    private static final String LAYER = "layer";
    private static final String RESULT = "result";
    private static final String NAME = "name";
    private static final String TAB = "tab";
    private static final String URL = "url";
    private static final String VALUE = "value";
    private static final String NAVIGATION = "navigation";
    private static final String VIDEO = "video";

    private static String mApiKey;
    private static boolean mUseHttps;
    private static boolean mUsesLocation;

    public FlurryReportingMgr(HashMap<String, String> attributes)
    {

    }

    /**
     * Returns the same key that getReportingMgr compares against "type" to pick this class.
     */
    public String getType()
    {
        return FLURRY;
    }

    public void logActivityStart(Activity inContext)
    {

    }

    public void logActivityStop(Activity inContext)
    {

    }

    /**
     * ReportingMgr declares no logCustomEvent, so this method cannot be reached through a
     * ReportingMgr reference; a caller must hold a FlurryReportingMgr.
     */
    public void logCustomEvent(String inEventName, HashMap<String, String> inDict)
    {

    }
}

/*
 * Base type for every analytics backend: each logging hook has an empty default body, so a
 * subclass overrides only the calls it supports and the rest are silently ignored. The static
 * getReportingMgr factory picks the subclass from the "type" attribute, and for omniture also from
 * "version", then passes it the whole attribute map. Callers must handle a null result, which
 * comes back for an unrecognised type or a failed reflective load.
 */
package com.elrevio.reporting;

import android.app.Activity;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.ESView;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class ReportingMgr
{
    /**
     * Outcome passed to logShare; each value carries a string and an integer form, which are
     * reachable only within this package.
     */
    public enum ReportingLogResult
    {
        Success("success", 1),
        Failure("failure", 0),
        Cancel("cancel", -1),
        Unknown("unknown", -2),
        Requested("requested", 2);

        private final String reportingString;
        private final int reportingInt;

        ReportingLogResult(String inReportingString, int inReportingInt)
        {
            reportingString = inReportingString;
            reportingInt = inReportingInt;
        }

        String getReportingString()
        {
            return reportingString;
        }

        int getReportingInt()
        {
            return reportingInt;
        }

    }


    /**
     * Event names that ReportingVar definitions may list; OmnitureReportingMgr checks SHARE and
     * VIDEO_START against its registered events before sending.
     */
    protected static final String VIDEO_START = "videoStart";
    protected static final String VIDEO_END = "videoEnd";
    protected static final String SHARE = "share";


    /**
     * Each subclass returns the type key that getReportingMgr matched to create it.
     */
    public abstract String getType();
    /**
     * ELREVIO, FLURRY and GOOGLE are compared case-sensitively and OMNITURE ignoring case, so
     * "Omniture" selects Omniture but "Google" yields null.
     */
    public static final String ELREVIO = "elrevio";
    public static final String GOOGLE = "google";
    public static final String FLURRY = "flurry";
    public static final String OMNITURE = "omniture";
    public static final String OMNITURE_3X = "omniture3x";

    /**
     * These match the string forms of the Success, Failure and Cancel results.
     */
    public static final String VIDEO_SUCCESS = "success";
    public static final String VIDEO_FAILURE = "failure";
    public static final String VIDEO_CANCEL = "cancel";

    public static ReportingMgr getReportingMgr(HashMap<String, String> inAttributes)
    {
        // A map with no "type" entry makes type.equals throw NullPointerException.
        String type = inAttributes.get("type");

        ReportingMgr reportingMgr = null;

        if (type.equals(ELREVIO))
        {
            reportingMgr = new ElrevioReportingMgr(inAttributes);
        }
        else if (type.equals(FLURRY))
        {
            reportingMgr = new FlurryReportingMgr(inAttributes);
        }
        else if (type.equalsIgnoreCase(OMNITURE))
        {
            // For omniture, "version" is required: a missing entry throws NullPointerException.
            // "4" loads a class reflectively, "3" gives Omniture_3X_ReportingMgr, and any other
            // value gives OmnitureReportingMgr.
            if(inAttributes.get("version").equals("4")){
                try {
                    // the v4 manager lives in an optional module, so it is loaded reflectively
                    Class clazz = Class.forName("com.es.thirdparty.omniture.v4.OmnitureReportingMgr");
                    // The loaded class needs a public constructor that takes a single HashMap, the
                    // same shape the other managers use.
                    Constructor constructor = clazz.getConstructor(new Class[]{HashMap.class});
                    reportingMgr = (ReportingMgr)constructor.newInstance(new Object[]{inAttributes});
                }catch (Exception e){
                    // Any failure (class absent, no such constructor, constructor throws) is
                    // logged, and null is returned.
                    LogMgr.error("ReportingMgr", e);
                }
            }
            else if(inAttributes.get("version").equals("3")){
                reportingMgr = new Omniture_3X_ReportingMgr(inAttributes);
            }
            else {
                reportingMgr = new OmnitureReportingMgr(inAttributes);
            }
        }
        else if (type.equals(GOOGLE))
        {
            reportingMgr = new GoogleAnalyticsReportingMgr(inAttributes);
        }

        // Null if no branch matched.
        return reportingMgr;
    }


    /**
     * Backends that do not use reporting variables discard them.
     */
    public void addReportingData(HashMap<String, String> inDict){}

    public void logEvent(String inEventName, String inType, String inValue){}

    public void logLaunch(){}

    public void logResume(){}

    public void logTerminate(){}

    public void logMemoryWarning(){}

    // Logging Activities

    public void logActivity(String inType, String inValue){}

    public void logView(ESView inView){}

    public void logBack(ESView inView) {}

    public void logLayer(ESView inView){}

    public void logShare(String inSiteID, String inType, ReportingLogResult inResult){}

    public void logNavigation(String inType, int inIndex){}

    public void logTab(Block inBlock, String inName, int inIndex){}

    // Video
    public void logVideoStart(String inType, String inValue){}

    public void logVideoCancelled(String inUrl, String inValue, int inSecondsViewed){}

    public void logVideoEnd(String inUrl, String inValue, int inSecondsViewed){}

    public void logVideoError(String inUrl, String inValue, int inSecondsViewed){}

    // Audio
    public void logAudioStart(String inURL, String inValue){}

    public void logAudioCancelled(String inUrl, String inValue, int inSecondsViewed){}

    public void logAudioEnd(String inUrl, String inValue, int inSecondsViewed){}

    public void logAudioError(String inUrl, String inValue, int inSecondsViewed){}

    // Misc
    public void logUserObjectType(String inObjectType, String inObjectID){}
	
	// Ad Networks
    public void logAdRequestError(String inAdNetworkID, String inAdUnitID, JSONObject inTargeting){}

    public void logAdRequestNoAd(String inAdNetworkID, String inAdUnitID, JSONObject inTargeting){}

    public void logAdRequestServed(String inAdNetworkID, String inAdUnitID, JSONObject inTargeting){}

    public void logAdTapped(String inAdNetworkID, String inAdUnitID, JSONObject inTargeting){}

    public void logSessionStart(String inArticleId, String inSectionId){}

    public void logSessionEnd(){}

    /**
     * The four Activity lifecycle hooks receive the Activity itself, for backends that tie
     * sessions to it.
     */
    public void logActivityStart(Activity inContext){}

    public void logActivityStop(Activity inContext){}

    public void logActivityOnPause(Activity inContext){}

    public void logActivityOnResume(Activity inContext){}
}

/*
 * Sends analytics hits through the AppMeasurement singleton, which the constructor configures from
 * the attribute map. addReportingData collects ReportingVar definitions and records every
 * non-blank event name they carry. Each log call builds a name-to-value map from the variables
 * that apply to one event and passes it to track or trackLink. Share and video-start hits are sent
 * only if some variable registered that event, so addReportingData must run before logging for
 * variables to be included.
 */
package com.elrevio.reporting;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.ESView;
import com.elrevio.util.Util;
import com.omniture.android.AppMeasurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OmnitureReportingMgr extends ReportingMgr
{
    /**
     * Set in initialize during construction and shared by every log call on this instance.
     */
    private AppMeasurement s;

    /**
     * Kept in insertion order; when two variables share a name, the later one wins in the map
     * built by getCurrentTrackingDictForEvent, because HashMap.put overwrites.
     */
    private ArrayList<ReportingVar> mReportingVars = new ArrayList<ReportingVar>();
    /**
     * Non-blank event names seen so far; logShare and logVideoStart send nothing unless their
     * event name is in here.
     */
    private Set<String> mEventList = new HashSet<String>();

    private static final String DC = "dc";
    private static final String VISITOR_NAMESPACE = "visitorNamespace";
    private static final String TRACKING_SERVER = "trackingServer";
    private static final String TRACKING_SERVER_SECURE = "trackingServerSecure";
    private static final String REPORTING_SUITE_ID = "reportingSuiteId";
    private static final String SSL = "ssl";

    public OmnitureReportingMgr(HashMap<String, String> inAttributes)
    {
        initialize(inAttributes);
    }

    @Override
    public String getType()
    {
        return ReportingMgr.OMNITURE;
    }

    @Override
    public void addReportingData(HashMap<String, String> inDict)
    {
        // Every dictionary becomes its own variable; duplicates are not merged.
        ReportingVar reportingVar = new ReportingVar(inDict);
        mReportingVars.add(reportingVar);
        if (!TextUtils.isEmpty(reportingVar.getEvent()))
        {
            mEventList.add(reportingVar.getEvent());
        }
    }

    // Logging Activities

    @Override
    public void logView(ESView inView)
    {
        // Not gated by mEventList, so a view is tracked even when no variables are registered, in
        // which case the map is empty; inView itself is not read.
        HashMap<String, String> event = getCurrentTrackingDictForEvent("view");
        s.track(event);
    }

    @Override
    public void logLayer(ESView inView)
    {
        // Layers reuse the "view" event name, so they carry the same variables as logView but only
        // when the view opts in through trackLayer.
        if (inView.trackLayer())
        {
            HashMap<String, String> event = getCurrentTrackingDictForEvent("view");
            s.track(event);
        }
    }

    @Override
    public void logShare(String inSiteId, String inContentType, ReportingLogResult inResult)
    {
        if (mEventList.contains(SHARE))
        {
            // Failure, Cancel and Unknown results produce no hit.
            if (inResult == ReportingLogResult.Success || inResult == ReportingLogResult.Requested)
            {
                HashMap<String, String> event = getCurrentTrackingDictForEvent(SHARE);
                s.trackLink(inSiteId, "o", inContentType, event);
            }
        }
    }

    @Override
    public void logVideoStart(String inUrl, String inValue)
    {
        if (mEventList.contains(VIDEO_START))
        {
            HashMap<String, String> event = getCurrentTrackingDictForEvent(VIDEO_START);
            s.trackLink(inUrl, "o", inValue, event);
        }
    }

    /**
     * Worked example: vars prop1 (no event), evar2 (event "share") and evar3 (event "videoStart");
     * a call with "share" yields {prop1, evar2}. Values come from ReportingVar.getValue, so
     * dynamic variables are re-expanded on every hit.
     */
    private HashMap<String, String> getCurrentTrackingDictForEvent(String inEventName)
    {
        HashMap<String, String> dict = new HashMap<String, String>();
        for (ReportingVar var : mReportingVars)
        {
            if (TextUtils.isEmpty(var.getEvent()) || var.getEvent().equals(inEventName))
            {
                dict.put(var.getName(), var.getValue());
            }
        }
        return dict;
    }

    private void initialize(HashMap<String, String> inAttributes)
    {
        s = AppMeasurement.getInstance(AppResource.getInstance());
        s.dc = inAttributes.get(DC);
        s.account = inAttributes.get(REPORTING_SUITE_ID);
        // An absent or empty trackingServerOverride uses the standard settings. Only
        // the ad hoc build takes the override branch; it skips the secure server, namespace and
        // ssl settings.
        if(AppResource.getInstance().isAdHocBuild() && !TextUtils.isEmpty(inAttributes.get("trackingServerOverride")))
        {
            String testServer = inAttributes.get("trackingServerOverride");
            if(testServer.contains("http://")){
                testServer = testServer.replace("http://", "");
            }
            s.trackingServer = testServer;
            // Always true here, since the branch condition already required an ad hoc build.
            s.debugTracking = AppResource.getInstance().isAdHocBuild();
        }
        else
        {
            s.trackingServer = inAttributes.get(TRACKING_SERVER);
            s.trackingServerSecure = inAttributes.get(TRACKING_SERVER_SECURE);
            s.visitorNamespace = inAttributes.get(VISITOR_NAMESPACE);
            // The ssl attribute is parsed by Util.getBool, so the setting depends on that helper's
            // reading of the string.
            s.ssl = Util.getBool(inAttributes.get(SSL));
            s.debugTracking = AppResource.getInstance().isAdHocBuild();
        }
    }
}

/*
 * Broadcasts app analytics events to every registered reporting manager. Callers obtain the single
 * shared instance, register managers with addReportingMgr, and then call the log methods. Each log
 * method passes its arguments unchanged to the same-named method of every registered manager in
 * registration order. With no managers registered, every log call does nothing.
 */
package com.elrevio.managers;

import android.app.Activity;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TabBarBlock;
import com.elrevio.models.other.ESView;
import com.elrevio.reporting.ReportingMgr;

import java.util.ArrayList;

import org.json.JSONObject;

public class TrackingMgr
{
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static TrackingMgr sharedMgr;
    private static final String CLASS_TAG = TrackingMgr.class.getSimpleName();    
    
    /**
     * Managers in registration order; duplicates are kept, so a manager added twice receives each
     * event twice.
     */
    private ArrayList<ReportingMgr> mReportingMgrs = new ArrayList<ReportingMgr>();

    public static synchronized TrackingMgr getInstance() {
        if (sharedMgr == null) {
            sharedMgr = new TrackingMgr();
        }
        return sharedMgr;
    }

    private TrackingMgr() {}

    /**
     * Returns the first manager whose getType equals the given string, compared case-sensitively,
     * or null when none matches.
     */
    public ReportingMgr getReportingMgrByType(String regMgrType) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            if (regMgr.getType().equals(regMgrType)) {
                return regMgr;
            }
        }
        return null;
    }

    /**
     * Logs the manager's simple class name and appends it; this class offers no way to remove a
     * manager.
     */
    public void addReportingMgr(ReportingMgr regMgr) {
        String msg = String.format("enabled reporting of type %s", regMgr.getClass().getSimpleName());
        LogMgr.info(CLASS_TAG, msg);
        mReportingMgrs.add(regMgr);
    }

    /**
     * Each log method loops over the list in order; an exception thrown by one manager ends the
     * loop, so managers after it miss that event.
     */
    public void logEvent(String name, String contentType, String contentId) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logEvent(name, contentType, contentId);
        }
    }

    /**
     * Launch, resume, terminate and memory-warning events carry no arguments and are forwarded as
     * bare calls.
     */
    public void logLaunch() {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logLaunch();
        }
    }

    public void logResume() {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logResume();
        }
    }
    
    public void logTerminate() {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logTerminate();
        }
    }
    
    public void logMemoryWarning() {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logMemoryWarning();
        }
    }

    /**
     * Forwards an activity name together with its view type string.
     */
    public void logActivity(String name, String viewType) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logActivity(name, viewType);
        }
    }

    /**
     * View, back and layer events carry the same ESView and differ only in which manager method
     * receives it.
     */
    public void logView(ESView esView) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logView(esView);
        }
    }
    
    public void logBack(ESView esView) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logBack(esView);
        }
    }
    
    public void logLayer(ESView esView) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logLayer(esView);
        }
    }
    
    /**
     * The share result is passed through as given; this class does not inspect it.
     */
    public void logShare(String type, String referringURL, ReportingMgr.ReportingLogResult result) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logShare(type, referringURL, result);
        }
    }

    /**
     * navTypeId is forwarded as a plain int without any range check.
     */
    public void logNavigation(String toName, int navTypeId) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logNavigation(toName, navTypeId);
        }
    }

    /**
     * Java picks between the two logTab overloads by the argument's declared type at compile time,
     * and each forwards to the matching overload on the managers.
     */
    public void logTab(TabBarBlock tabBarBlock, String tabTitle, int currentTab) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logTab(tabBarBlock, tabTitle, currentTab);
        }
    }

    public void logTab(Block tabBlock, String tabTitle, int currentTab) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logTab(tabBlock, tabTitle, currentTab);
        }
    }

    /**
     * Audio start carries titles only; the end, error and cancelled variants below also pass the
     * seconds played.
     */
    public void logAudioStart(String parentTitle, String segmentTitle) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAudioStart(parentTitle, segmentTitle);
        }
    }

    public void logAudioEnd(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAudioEnd(parentTitle, segmentTitle, secondsPlayed);
        }
    }
    
    public void logAudioError(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAudioError(parentTitle, segmentTitle, secondsPlayed);
        }
    }
    
    public void logAudioCancelled(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAudioCancelled(parentTitle, segmentTitle, secondsPlayed);
        }
    }

    /**
     * Video events mirror the audio ones: start with no duration, then end, error or cancelled
     * with seconds played.
     */
    public void logVideoStart(String parentTitle, String segmentTitle) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logVideoStart(parentTitle, segmentTitle);
        }
    }

    public void logVideoEnd(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logVideoEnd(parentTitle, segmentTitle, secondsPlayed);
        }
    }
    
    public void logVideoError(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logVideoError(parentTitle, segmentTitle, secondsPlayed);
        }
    }

    public void logVideoCancelled(String parentTitle, String segmentTitle, int secondsPlayed) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logVideoCancelled(parentTitle, segmentTitle, secondsPlayed);
        }
    }

    /**
     * All ad events share one signature: network name, ad type and a JSON object of attributes.
     */
    public void logAdRequestError(String AdNetwork, String AdType, JSONObject adAttributes) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAdRequestError(AdNetwork, AdType, adAttributes);
        }
    }    
    
    /**
     * Reported when an ad request returned no ad.
     */
    public void logAdRequestNoAd(String AdNetwork, String AdType, JSONObject adAttributes) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAdRequestNoAd(AdNetwork, AdType, adAttributes);
        }
    }
    
    /**
     * Reported when an ad request was filled.
     */
    public void logAdRequestServed(String AdNetwork, String AdType, JSONObject adAttributes) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAdRequestServed(AdNetwork, AdType, adAttributes);
        }
    }
    
    /**
     * Reported when the user tapped a shown ad.
     */
    public void logAdTapped(String AdNetwork, String AdType, JSONObject adAttributes) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logAdTapped(AdNetwork, AdType, adAttributes);
        }
    }

    /**
     * Forwards an object type and id pair.
     */
    public void logUserObjectType(String objectType, String objectId) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logUserObjectType(objectType, objectId);
        }
    }    
    
    /**
     * Session start takes a single dimension name and value pair; session end below takes nothing.
     */
    public void logSessionStart(String dimensionName1, String dimensionValue1) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logSessionStart(dimensionName1, dimensionValue1);
        }
    }
    
    public void logSessionEnd() {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logSessionEnd();
        }
    }

    /**
     * Activity lifecycle hooks pass the Activity itself to each manager, for start, stop, pause
     * and resume.
     */
    public void logActivityStart(Activity activity) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logActivityStart(activity);
        }
    }

    public void logActivityStop(Activity activity) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logActivityStop(activity);
        }
    }
    
    /**
     * Pause counterpart of logActivityOnResume below.
     */
    public void logActivityOnPause(Activity activity) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logActivityOnPause(activity);
        }
    }
    
    public void logActivityOnResume(Activity activity) {
        for (ReportingMgr regMgr : mReportingMgrs) {
            regMgr.logActivityOnResume(activity);
        }
    }
}

/*
 * Connects the app's reporting framework to the Adobe Mobile analytics library. Global variables
 * registered through addReportingData are held in static collections shared by every caller, and
 * the static trackAction merges them into each action's data before sending it. The constructor
 * creates those collections, so it must run before addReportingData or trackAction; constructing
 * again discards earlier registrations. Values and tracking names pass through cleanOmnitureValue
 * before they are sent.
 */
package com.es.thirdparty.omniture.v4;

import android.app.Activity;
import android.util.Log;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.reporting.ReportingMgr;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.TextUtils;

public class OmnitureReportingMgr extends ReportingMgr {

    private static Map<String, String> mStaticContentMap;
    private static List<ReportingVar> mDynamicList;

	public OmnitureReportingMgr(HashMap<String, String> hash) {
        // This Config is the analytics library's class, not com.im360.Config; debug logging is
        // switched on only for ad hoc builds.
        Config.setContext(AppResource.getInstance().getApplicationContext());
        if (AppResource.getInstance().isAdHocBuild()) {
            Config.setDebugLogging(true);
        }
        mStaticContentMap = new HashMap<>();
        mDynamicList = new ArrayList<>();
	}

    @Override
    public String getType() {
        return "omniture";
    }

	@Override
	public void addReportingData(HashMap<String, String> hash) {

    	boolean isDynamic = Util.getBool(hash.get(ReportingVar.DYNAMIC));
    	if (isDynamic) {
            // A dynamic entry keeps its expression and is evaluated again on each trackAction
            // call, while a static one is expanded once here and stored with its name and value
            // already cleaned.
            mDynamicList.add(new ReportingVar(hash));
    	} else {
            String tName = cleanOmnitureValue(Util.blankIfNull(Template.expand(hash.get(ReportingVar.NAME))));
            String tValue = cleanOmnitureValue(Template.expand(hash.get(ReportingVar.EXPR)));
            mStaticContentMap.put(tName,tValue);
    	}
	}
    @Override
    public void logShare(String trackingName, String trackingData, ReportingLogResult callback) {
    }

    @Override
    public void logActivityOnPause(Activity activity) {
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public void logActivityOnResume(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public static void trackAction(boolean ignoreGlobalReportingValues, String trackingName, HashMap<String, Object> variables)
    {
        if(!ignoreGlobalReportingValues) {
            // Merge the global static and dynamic reporting values into the tracked data
            variables.putAll(mStaticContentMap);
            for (ReportingVar eachVar : mDynamicList) {
                String value = eachVar.getValue();
                if(!TextUtils.isEmpty(value)) {
                    variables.put(eachVar.getName(),cleanOmnitureValue(value));
                }
            }
        }
        if(LogMgr.isLoggable(Log.INFO)) {
            LogMgr.info("Omniture4.2", "Tracking Name: [" + trackingName + "]");
            for (String key : variables.keySet()) {
                LogMgr.info("Omniture4.2", "[" + key + "] [" + variables.get(key)+"]");
            }
        }
        Analytics.trackAction(cleanOmnitureValue(trackingName),variables);
    }

    public static String cleanOmnitureValue(String value) {
        value = Util.blankIfNull(value); // No nulls
        // Example: "  Sports_News Today " becomes "sports-news-today".
        value = value.trim();
        value = value.toLowerCase(Locale.US); // Lower case! Note, might not work on some international locales.
        value = value.replace("_","-"); // Replace underscores with dash
        value = value.replace(' ', '-'); // Spaces with dashes
        return value;
    }
}

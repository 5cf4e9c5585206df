// Stand-in for the Omniture (SiteCatalyst) AppMeasurement library (not served by any registry):
// an analytics service, so a plain stand-in that takes the calls and logs them in debug mode.
package com.omniture.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppMeasurement {

    private static AppMeasurement instance;

    public String dc;
    public String account;
    public String trackingServer;
    public String trackingServerSecure;
    public String visitorNamespace;
    public boolean ssl;
    public boolean debugTracking;

    public static synchronized AppMeasurement getInstance(Context context) {
        if (instance == null) {
            instance = new AppMeasurement();
        }
        return instance;
    }

    /**
     * Only logs, and only when debugTracking is set; AppMeasurement itself sends the hit to the
     * tracking server.
     */
    public void track(Map<String, String> vars) {
        if (debugTracking) {
            Log.d("AppMeasurement", "track " + vars);
        }
    }

    public void trackLink(String linkUrl, String linkType, String linkName, Map<String, String> vars) {
        if (debugTracking) {
            Log.d("AppMeasurement", "trackLink " + linkType + " " + linkUrl + " " + linkName + " " + vars);
        }
    }
}

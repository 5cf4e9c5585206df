// Stand-in for the Chartbeat tracker: views are logged, not sent.
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;
import java.util.List;

public class Tracker {
    /**
     * These three do nothing in this stub; Chartbeat's tracker records them with the current view.
     */
    public static void userInteracted() {}

    public static void setAuthors(List<String> authors) {}

    public static void setSections(List<String> sections) {}

    public static void trackView(Context context, String viewId, String viewTitle) {
        Log.d("Tracker", "view " + viewId + " " + viewTitle);
    }
}

// Stand-in for the analytics core (Adobe Mobile Core): tracked actions and states are logged, not sent.
package com.adobe.marketing.mobile;

import android.util.Log;
import java.util.Map;

public class MobileCore {
    public static void trackAction(String action, Map<String, String> data) {
        Log.d("MobileCore", "action " + action + " " + data);
    }

    public static void trackState(String state, Map<String, String> data) {
        Log.d("MobileCore", "state " + state + " " + data);
    }
}

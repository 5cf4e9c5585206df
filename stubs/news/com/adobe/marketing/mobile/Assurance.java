// Stand-in for the analytics debugging extension (Adobe Assurance): sessions are logged, nothing connects.
package com.adobe.marketing.mobile;

import android.util.Log;

public class Assurance {
    public static void startSession(String url) {
        Log.d("Assurance", "session " + url);
    }
}

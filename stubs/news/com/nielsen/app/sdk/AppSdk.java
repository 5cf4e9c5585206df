// Stand-in for the audience measurement SDK (Nielsen AppSdk): nothing is measured; the opt-out
// page is the one named in the app's configuration.
package com.nielsen.app.sdk;

import android.content.Context;
import org.json.JSONObject;

public class AppSdk {
    private final String optOutUrl;

    public AppSdk(Context context, JSONObject config) {
        optOutUrl = config.optString("optouturl", "");
    }

    public String userOptOutURLString() {
        return optOutUrl;
    }

    public void setPlayheadPosition(long position) {}
}

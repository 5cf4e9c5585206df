// Stand-in for the Sharethrough native ad SDK (com.sharethrough.sdk, not served by any registry): placement settings.
package com.sharethrough.sdk;

import android.content.Context;

public class STRSdkConfig {
    final Context context;
    final String placementKey;

    public STRSdkConfig(Context context, String placementKey) {
        this.context = context;
        this.placementKey = placementKey;
    }
}

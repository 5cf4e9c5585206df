// Stand-in for the Google Mobile Ads start-up: completes at once; no ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Runs before initialize returns; the real SDK calls back later with an
        // InitializationStatus.
        listener.onInitializationComplete();
    }
}

// Stand-in for the Ad Manager banner view: takes the request and shows nothing (no ad server,
// so no fill).
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;
    private AdManagerAdRequest request;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... sizes) {
        adSizes = sizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Only stores the request and calls no listener method, whereas the Google Mobile Ads SDK
     * requests an ad and then calls onAdLoaded or onAdFailedToLoad.
     */
    public void loadAd(AdManagerAdRequest request) {
        this.request = request;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }
}

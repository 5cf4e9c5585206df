/*
 * Holds a single PublisherAdView, created with its ad unit and accepted sizes, centred
 * horizontally at its own size in this frame. The listener and each load request are passed
 * straight to that view.
 */
package com.mideno.layouts.articlelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * The DFP banner under the article pager; each refresh requests a new ad with the given targeting.
 */
@SuppressLint("ViewConstructor")
public class AdBannerContainerView extends FrameLayout {
    private final PublisherAdView adView;

    public AdBannerContainerView(Context context, String dfpAdUnit, AdSize[] adSizes) {
        super(context);
        adView = new PublisherAdView(context);
        adView.setAdUnitId(dfpAdUnit);
        adView.setAdSizes(adSizes);
        // Only this one view is ever added, so every refresh reuses it.
        addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setAdListener(AdListener listener) {
        adView.setAdListener(listener);
    }

    public void refresh(PublisherAdRequest adRequest) {
        // Each call loads again on the same view, so the new ad takes the place of the one shown.
        adView.loadAd(adRequest);
    }
}

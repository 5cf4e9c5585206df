// Stand-in for the Sharethrough native ad SDK (com.sharethrough.sdk, not served by any registry).
// A plain stand-in for the ad service: fetchAds makes the creatives it holds ready, and each one
// is placed at most once, at the list position that asks for it first.
package com.sharethrough.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class Sharethrough {
    public interface OnStatusChangeListener {
        void newAdsToShow();

        void noAdsToShow();
    }

    /** The creatives this stand-in holds: title, description, advertiser. */
    private static final String[][] CREATIVES = {
            {"Sponsored: Weekend getaways", "Ten coastal towns worth the drive this season.", "Promoted by Coastline Travel"},
            {"Sponsored: Cook like a chef", "Five knife skills that change every recipe.", "Promoted by Kitchen Works"},
    };

    private final STRSdkConfig config;
    private final List<String[]> ready = new ArrayList<>();
    private final SparseArray<String[]> placed = new SparseArray<>();
    private OnStatusChangeListener listener;

    public Sharethrough(STRSdkConfig config) {
        this.config = config;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public void fetchAds() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (config.placementKey == null || config.placementKey.isEmpty()) {
                    if (listener != null) listener.noAdsToShow();
                    return;
                }
                for (String[] creative : CREATIVES) ready.add(creative);
                if (listener != null) listener.newAdsToShow();
            }
        });
    }

    public boolean isAdAtPosition(int position) {
        return placed.get(position) != null;
    }

    public int getNumberOfAdsReadyToShow() {
        return ready.size();
    }

    public void putCreativeIntoAdView(IAdView adView, int position) {
        String[] creative = placed.get(position);
        if (creative == null) {
            if (ready.isEmpty()) return;
            creative = ready.remove(0);
            placed.put(position, creative);
        }
        adView.getTitle().setText(creative[0]);
        adView.getDescription().setText(creative[1]);
        adView.getAdvertiser().setText(creative[2]);
    }
}

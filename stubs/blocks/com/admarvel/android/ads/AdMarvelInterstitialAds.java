// Stand-in for the AdMarvel interstitial ad SDK (an ad service; not served by any registry): a request
// for a site of a partner is answered on the main thread with the one creative it holds, a labelled
// full-screen panel that a tap closes; a request without partner or site id fails.
package com.admarvel.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdMarvelInterstitialAds {

    public interface AdMarvelInterstitialAdListener {
        void onReceiveInterstitialAd(String siteId);

        void onFailedToReceiveInterstitialAd(String siteId, String reason);

        void onCloseInterstitialAd();
    }

    private final AdMarvelInterstitialAdListener listener;
    private String creativeSiteId;

    public AdMarvelInterstitialAds(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestNewInterstitialAd(Context context, final String partnerId, final String siteId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (partnerId == null || partnerId.isEmpty() || siteId == null || siteId.isEmpty()) {
                    creativeSiteId = null;
                    listener.onFailedToReceiveInterstitialAd(siteId, "partner and site id are required");
                } else {
                    creativeSiteId = siteId;
                    listener.onReceiveInterstitialAd(siteId);
                }
            }
        });
    }

    /** Shows the received creative once; false when none is waiting. */
    public boolean displayInterstitial(Activity activity) {
        if (creativeSiteId == null) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView panel = new TextView(activity);
        panel.setText("Advertisement\n" + creativeSiteId + "\n\nTap to close");
        panel.setTextColor(Color.WHITE);
        panel.setTextSize(24);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCloseInterstitialAd();
            }
        });
        dialog.setContentView(panel);
        dialog.show();
        creativeSiteId = null;
        return true;
    }
}

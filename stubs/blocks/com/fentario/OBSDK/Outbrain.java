// Stand-in for the recommendation SDK under com.fentario.OBSDK, whose core (service, request
// thread, parser) is absent and which no registry serves. A plain stand-in for the recommendation
// service: it answers each fetch, on the main thread, with the recommendations it holds.
package com.fentario.OBSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentario.OBSDK.Entities.OBRecommendation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.FetchRecommendations.OBRequest;
import com.fentario.OBSDK.FetchRecommendations.RecommendationsListener;

import java.util.ArrayList;

public class Outbrain {
    private static final String[][] RECOMMENDATIONS = {
            {"Ten habits of people who sleep well", "Health Daily"},
            {"The quiet comeback of the city bicycle", "Urban Notes"},
            {"What a year of cooking at home taught us", "Table Talk"},
    };
    private static String partnerKey;

    public static void register(Context context, String key) {
        partnerKey = key;
    }

    public static void fetchRecommendations(final OBRequest request, final RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (partnerKey == null) {
                    listener.onOutbrainRecommendationsFailure(new IllegalStateException("Outbrain.register was not called"));
                    return;
                }
                if (request.getUrl() == null || request.getUrl().isEmpty()) {
                    listener.onOutbrainRecommendationsFailure(new IllegalArgumentException("The request has no url"));
                    return;
                }
                // The SDK fetches recommendations from its service; here the three fixed entries
                // are returned instead, each with the same local thumbnail and a url made from the
                // request's url, widget id and position.
                ArrayList<OBRecommendation> all = new ArrayList<>();
                for (int i = 0; i < RECOMMENDATIONS.length; i++) {
                    all.add(new OBRecommendation(RECOMMENDATIONS[i][0], RECOMMENDATIONS[i][1],
                            "file:///android_asset/medianotavailable.jpg",
                            request.getUrl() + "?widget=" + request.getWidgetId() + "&rec=" + (i + 1)));
                }
                listener.onOutbrainRecommendationsSuccess(new OBRecommendationsResponse(all));
            }
        });
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }
}

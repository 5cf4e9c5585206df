// Stand-in for the media analytics extension (Adobe Media): trackers log their events, nothing is sent.
package com.adobe.marketing.mobile;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class Media {
    public enum Event { StateStart, StateEnd }

    public static Map<String, Object> createMediaObject(String name, String id, double length, String streamType, String mediaType) {
        Map<String, Object> media = new HashMap<>();
        media.put("media.name", name);
        media.put("media.id", id);
        media.put("media.length", length);
        media.put("media.streamType", streamType);
        media.put("media.contentType", mediaType);
        return media;
    }

    public static Map<String, Object> createStateObject(String stateName) {
        Map<String, Object> state = new HashMap<>();
        state.put("state.name", stateName);
        return state;
    }

    public static MediaTracker createTracker() {
        // This tracker only writes its calls to the debug log and drops the metadata, whereas the
        // SDK's tracker sends the session to the media analytics service.
        return new MediaTracker() {
            @Override public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> metadata) { log("sessionStart " + mediaInfo); }
            @Override public void trackPlay() { log("play"); }
            @Override public void trackPause() { log("pause"); }
            @Override public void trackComplete() { log("complete"); }
            @Override public void trackSessionEnd() { log("sessionEnd"); }
            @Override public void trackEvent(Event event, Map<String, Object> info, Map<String, String> metadata) { log(event + " " + info); }
        };
    }

    private static void log(String event) {
        Log.d("Media", event);
    }
}

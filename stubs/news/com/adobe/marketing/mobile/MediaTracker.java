// Stand-in for the media analytics extension (Adobe Media): the tracker of one playback session.
package com.adobe.marketing.mobile;

import java.util.Map;

public interface MediaTracker {
    void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> metadata);
    void trackPlay();
    void trackPause();
    void trackComplete();
    void trackSessionEnd();
    void trackEvent(Media.Event event, Map<String, Object> info, Map<String, String> metadata);
}

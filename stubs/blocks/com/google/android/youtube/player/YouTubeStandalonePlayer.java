// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (not served by any
// registry): builds a plain VIEW intent for the video that the YouTube app, when installed,
// handles.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Context context, String developerKey, String videoId,
            int timeMillis, boolean autoplay, boolean lightboxMode) {
        // developerKey is ignored; Google's API sends it along.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("start_time_millis", timeMillis);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("lightbox_mode", lightboxMode);
        return intent;
    }
}

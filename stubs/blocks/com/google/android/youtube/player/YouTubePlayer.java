// Stand-in for the YouTube Android Player API's YouTubePlayer (not served by any registry):
// only the members that com.elrevio calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Cues a video by its id, without starting playback. */
    void cueVideo(String videoId);

    /** Something that can initialize a player. */
    interface Provider {
    }

    /** Told whether a player could be initialized. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}

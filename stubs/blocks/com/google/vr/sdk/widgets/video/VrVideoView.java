// Stand-in for the Google VR SDK's video widget (com.google.vr.sdk.widgets, not served by any
// registry). The SDK renders stereo video with its native GL renderer; this plain stand-in is a
// panel that names the loaded video and whether it plays, and reports the load on the main thread.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class VrVideoView extends TextView {
    public static class Options {
        public static final int TYPE_MONO = 1;
        public static final int TYPE_STEREO_OVER_UNDER = 2;
        public int inputType = TYPE_MONO;
    }

    private VrVideoEventListener listener = new VrVideoEventListener();
    private Uri uri;
    private String type;
    private boolean playing;

    public VrVideoView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1e, 0x3a, 0x5f));
        setMinimumHeight(600);
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.listener = listener;
    }

    /** May be called off the main thread, as the SDK allows; a missing local file fails the load. */
    public void loadVideo(final Uri uri, final Options options) throws IOException {
        final boolean missing = uri == null || ("file".equals(uri.getScheme()) && !new File(uri.getPath()).exists());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (missing) {
                    listener.onLoadError("Cannot open " + uri);
                    return;
                }
                VrVideoView.this.uri = uri;
                playing = true;
                type = options.inputType == Options.TYPE_MONO ? "mono" : "stereo over-under";
                show();
                listener.onLoadSuccess();
            }
        });
    }

    private void show() {
        setText("VR video (" + type + ")\n" + uri + "\n" + (playing ? "playing" : "paused"));
    }

    public void playVideo() {
        playing = true;
        if (uri != null) show();
    }

    public void pauseVideo() {
        playing = false;
        if (uri != null) show();
    }

    /** Releases the player: the panel stops playing. */
    public void shutdown() {
        pauseVideo();
    }

    public boolean isPlaying() {
        return playing;
    }
}

/*
 * Starts in-app audio playback through AudioMgr for the source, album and song attributes. Each is
 * passed as a blank string when absent, and exec returns true without waiting on playback.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioMgr;
import com.elrevio.util.Util;

public class PlayAppAudioAction extends ESAction {

    @Override
    public String getType() { return "play_app_audio";
    }

    @Override
    public boolean exec(final Activity inActivity, final View inView) {
        AudioMgr.getInstance().playAudio(inActivity, getSource(), getAlbum(), getSong());
        return true;
    }

    private String getSource() { return Util.blankIfNull(expandKey("source")); }
    private String getAlbum() { return Util.blankIfNull(expandKey("album")); }
    private String getSong() { return Util.blankIfNull(expandKey("song")); }
}

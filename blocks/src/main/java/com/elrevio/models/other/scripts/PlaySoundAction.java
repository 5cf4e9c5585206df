/*
 * Starts the audio service for the source attribute through AudioServiceManager. The source is
 * passed as null when the attribute is absent, and exec always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioServiceManager;

/**
 * Action to play sound associated w/ a specific source
 */
public class PlaySoundAction extends ESAction {

    @Override
    public String getType() {
        return "sound_play";
    }

    private String getSource() { return expandKey("source"); }

    @Override
    public boolean exec(final Activity context, final View view) {
        AudioServiceManager.getInstance().startAudioService(getSource());
        return true;
    }
}

/*
 * Pauses the audio service tied to the source attribute through AudioServiceManager. The source is
 * passed as null when the attribute is absent, and exec always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioServiceManager;

/**
 * Action to pause of sound associated w/ a specific source
 */
public class PauseSoundAction extends ESAction {

    @Override
    public String getType() {
        return "sound_pause";
    }

    private String getSource() { return expandKey("source"); }
    @Override
    public boolean exec(final Activity context, final View view) {
        AudioServiceManager.getInstance().pauseAudioService(getSource());
        return true;
    }
}

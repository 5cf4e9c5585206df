/*
 * Asks AudioServiceManager to pause all of its audio services at once. exec reads no attributes
 * and always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioServiceManager;

/**
 * Action to pause all media playback
 */
public class PauseAllSoundAction extends ESAction {

    @Override
    public String getType() {
        return "sound_pause_all";
    }

    @Override
    public boolean exec(final Activity activity, final View view) {
        AudioServiceManager.getInstance().pauseAllAudioService();
        return true;
    }
}

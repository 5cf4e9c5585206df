/*
 * Script action of type sound_stop: asks the AudioServiceManager singleton to stop the audio
 * service named by the source attribute, read through expandKey, then returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioServiceManager;

public class StopSoundAction extends ESAction {

    @Override
    public String getType() {
        return "sound_stop";
    }

    private String getSource() {
        return expandKey("source");
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        AudioServiceManager.getInstance().stopAudioService(getSource());
        return true;
    }
}

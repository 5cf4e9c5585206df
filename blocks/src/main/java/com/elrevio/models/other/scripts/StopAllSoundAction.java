/*
 * Script action of type sound_stop_all: asks the AudioServiceManager singleton to stop all audio
 * services, then returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioServiceManager;

public class StopAllSoundAction extends ESAction {

    @Override
    public String getType() {
        return "sound_stop_all";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        AudioServiceManager.getInstance().stopAllAudioService();
        return true;
    }
}

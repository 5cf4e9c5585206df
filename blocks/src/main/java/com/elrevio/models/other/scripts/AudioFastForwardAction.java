/*
 * Sets the app's audio playback speed to "2" by calling notifyKeyChanged on the host activity,
 * which must be an AppViewControllerActivity. It logs the key and value first, and always returns
 * true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;

public class AudioFastForwardAction extends ESAction {
        private static final String AUDIO_FAST_FORWARD_NUMERIC = "2";

        @Override
        public String getType() {
            return "audio_fast_forward";
        }

    @Override
    public boolean exec(Activity activity, View view) {

        // The format call leaves the literal key path unchanged.
        String key = String.format("%s", "app/audio/playbackSpeed");
        String audioFastForwardVal = AUDIO_FAST_FORWARD_NUMERIC;
        LogMgr.error("SETTING PROPERTY: ", "obj/prop: " + key + " propval: " + audioFastForwardVal);
        ((AppViewControllerActivity) activity).notifyKeyChanged(key, audioFastForwardVal);

            return true;
        }
}

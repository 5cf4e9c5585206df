/*
 * Gives short feedback: a 50 ms vibration when the device has a vibrator, otherwise a brief tone
 * on the music stream.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.View;

import com.elrevio.AppResource;

public class VibrateAction extends ESAction {

    private static final int VIBRATE_LENGTH_IN_MS = 50;

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        Vibrator vibHandle = (Vibrator)AppResource.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		boolean result = false;

        if ((vibHandle != null) && vibHandle.hasVibrator()) {
        		result = true;
            vibHandle.vibrate(VIBRATE_LENGTH_IN_MS);
        } else {
            beepInstead();
        }
        // Returns true only when it vibrated; the tone fallback reports false.
        return result;
    }

    private void beepInstead() {
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        // The tone plays for 150 ms.
        toneGenerator.startTone(44, 150);
    }
}

/*
 * Publishes the fixed value "0" for the key "app/audio/playbackSpeed" through the hosting
 * activity's key-change notification. It logs the key and value first and always reports success.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;

public class AudioPauseAction extends ESAction
{
  /**
   * This is the value this action sends as the playback speed.
   */
  private static final String AUDIO_FAST_FORWARD_NUM_AS_STR = "0";

  @Override
  public String getType()
  {
    return "pause_audio";
  }

  @Override
  public boolean exec(final Activity inActivity, final View view)
  {
    // Formatting with "%s" returns the path unchanged, so the key is always this fixed string.
    String tmpString = String.format("%s", "app/audio/playbackSpeed");
    String tmpPropValueString = AUDIO_FAST_FORWARD_NUM_AS_STR;

    LogMgr.error("SETTING PROPERTY: ", "obj/prop: " + tmpString + " propval: " + tmpPropValueString);
    ((AppViewControllerActivity)inActivity).notifyKeyChanged(tmpString, tmpPropValueString);

    return true;
  }
}

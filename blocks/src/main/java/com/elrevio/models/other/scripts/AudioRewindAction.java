/*
 * Publishes the fixed value "-2" for the key "app/audio/playbackSpeed" through the activity's
 * notifyKeyChanged. This is the same path the pause action takes with "0", and it always reports
 * success.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.LogMgr;

public class AudioRewindAction extends ESAction
{
  private static final String AUDIO_REWIND_NUMERIC = "-2";

  @Override
  public String getType()
  {
    return "audio_rewind";
  }

  @Override
  public boolean exec(final Activity context, View view)
  {
    String tmpString = String.format("%s", "app/audio/playbackSpeed");
    String tmpPropValueString = AUDIO_REWIND_NUMERIC;

    LogMgr.error("SETTING PROPERTY: ", "obj/prop: "+tmpString+" propval: "+tmpPropValueString);
    ((AppViewControllerActivity)context).notifyKeyChanged(tmpString, tmpPropValueString);

    return true;
  }
}

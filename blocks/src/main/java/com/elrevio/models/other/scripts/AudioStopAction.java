/*
 * Asks the shared AudioMgr instance to stop audio for the given activity and always reports
 * success; it reads no attributes.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioMgr;

public class AudioStopAction extends ESAction
{
  @Override
  public String getType()
  {
    return "audio_stop";
  }

  @Override
  public boolean exec(final Activity inActivity, View view)
  {
    AudioMgr.getInstance().stopScooterAudio(inActivity);

    return true;
  }
}

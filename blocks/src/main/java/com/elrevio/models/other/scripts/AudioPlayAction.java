/*
 * Reads the "source", "album" and "song" attributes, each expanded and passed through
 * Util.blankIfNull. It hands them, with the activity, to the shared AudioMgr instance to play, and
 * always returns true.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.AudioMgr;
import com.elrevio.util.Util;

public class AudioPlayAction extends ESAction
{
  @Override
  public String getType()
  {
    return "play_audio";
  }

  @Override
  public boolean exec(final Activity inActivity, View view)
  {
    // The three getters run at each execution, so every run uses the attributes' current
    // expansions.
    AudioMgr.getInstance().playAllAudio(inActivity, getSource(), getAlbum(), getSong());

    return true;
  }

  private String getSource()
  {
    return Util.blankIfNull(expandKey("source"));
  }

  private String getAlbum()
  {
    return Util.blankIfNull(expandKey("album"));
  }

  private String getSong()
  {
    return Util.blankIfNull(expandKey("song"));
  }
}

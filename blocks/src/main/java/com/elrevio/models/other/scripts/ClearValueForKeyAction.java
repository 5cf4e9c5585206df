package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.util.Util;

public class ClearValueForKeyAction extends ESAction
{
  @Override
  public String getType()
  {
    return "dict_clear";
  }

  // Key
  private String getKey()
  {
    return Util.blankIfNull(expandKey("key"));
  }

  /**
   * Called to perform the action's work.
   *
   * @param context        the context
   * @param sourceView     the source view (such as the button clicked).
   * @return true on success, false on failure.
   */
  @Override
  public boolean exec(final Activity context, final View sourceView)
  {
    // A missing key is passed as a blank string, so removal is attempted with that string rather
    // than with null.
    DictMgr.getInstance().removeDictValueForKey(getKey());

    return true;
  }
}

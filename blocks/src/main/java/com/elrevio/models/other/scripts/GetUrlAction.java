package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.util.URLRequest;

public class GetUrlAction extends ESAction
{
  @Override
  public String getType()
  {
    return "url_get";
  }

  /**
   * Called to perform the action's work.
   *
   * @param context        the context
   * @param sourceView     the source view (such as the button clicked).
   * @return true on success, false on failure.
   */
  @Override
  public boolean exec(final Context context, final View sourceView)
  {
    final String url = getUrl();
    // Nothing is requested when the url key expands to null; exec returns true either way.
    if (url != null)
    {
      final URLRequest request = new URLRequest(url);
      request.start(null);
    }
    return true;
  }

  private String getUrl()
  {
    return expandKey("url");
  }
}

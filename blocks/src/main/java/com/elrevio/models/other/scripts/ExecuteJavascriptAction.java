package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.managers.LogMgr;
import com.elrevio.other.JavaScriptCoreAPI;

import org.liquidplayer.webkit.javascriptcore.JSContext;

public class ExecuteJavascriptAction extends ESAction
{
  private final static String TAG = ExecuteJavascriptAction.class.getSimpleName();
  /**
   * One context is shared by every instance and run, so globals set by one script remain visible
   * to later ones.
   */
  private final static JSContext globalJsContext = new JSContext();

  @Override
  public String getType()
  {
    return "execute_javascript";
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
    JavaScriptCoreAPI api = new JavaScriptCoreAPI(context, sourceView, globalJsContext);

    // Define the API to javaScript:
    globalJsContext.property("ESLib", api);

    LogMgr.debug(TAG, String.format("Javascript Code:\n[%s]", getJavascriptCode()));

    // Run the javascript.
    try
    {
      // The javascript key is expanded again here, separately from the log call above.
      globalJsContext.evaluateScript(getJavascriptCode());
    }
    catch (Exception e)
    {
      // Script errors are only logged; exec still returns true.
      LogMgr.error(TAG,"Error executing javascript:"+e.getLocalizedMessage());
      LogMgr.error(TAG,e.getStackTrace().toString());
    }

    return true;
  }

  private String getJavascriptCode()
  {
    return expandKey("javascript");
  }
}

package com.elrevio.models.other.scripts;

import android.content.Context;
import android.view.View;

import com.elrevio.managers.TrackingMgr;

/**
 * Script type "end_session" logs the session end to TrackingMgr and always reports success.
 */
public class EndSessionAction extends ESAction
{
    @Override
    public String getType()
    {
        return "end_session";
    }

    /**
     * Called to perform the action's work.
     *
     * @param context        the context/activity
     * @param sourceView     the source view (such as the button clicked).
     * @return true on success, false on failure.
     */
    @Override
    public boolean exec(final Context context, final View sourceView)
    {
        TrackingMgr.getInstance().logSessionEnd();
        return true;
    }

}

/*
 * Script action of type view_change: switches to another view by starting a new activity, or
 * simulates the back key when the view attribute is Back. Before the switch, the history attribute
 * decides the back stack. With push, the step is counted in AppResource and the current activity
 * stays alive. With clear, the history is wiped. Any other value just replaces the current
 * activity. The target activity class follows the view's orientation, and the transition's back
 * animations travel as intent extras for the return step.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.AppViewControllerActivityLandscape;
import com.elrevio.BasePreferenceActivity;
import com.elrevio.Settings;
import com.elrevio.SplashScreenActivity;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.ESView;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.Util;

public class SwitchViewAction extends ESAction {

    private static final String PUSH  = "push";
    private static final String CLEAR = "clear";
    private static final String TAG   = SwitchViewAction.class.getSimpleName();

    @Override
    public String getType() {
        return "view_change";
    }

    @Override
    public boolean exec(Activity context, View inParentView) {
        String viewID = getViewID();
        if (isBackViewSwitch(viewID)) {
            simulateBackKeyPush(context, viewID);
        } else {
            switchView(context, viewID);
        }
        return true;
    }

    private void switchView(Activity context, String viewID) {
        // manageHistoryStack runs before startActivity. It clears the current activity in
        // AppResource and decides whether this activity is finished afterwards.
        boolean preserveInAndroidStack = manageHistoryStack(context);
        notifyOfSwitchView(context, viewID);

        LogMgr.debug(TAG, String.format("Switch View: %s", viewID));

        AnimUtils.Transition transition = AnimUtils.getTransition(getTransition());
        Intent intent                   = buildIntent(context, viewID, transition);

        context.startActivity(intent);
        // overridePendingTransition is called right after startActivity so the chosen enter and
        // exit animations apply to this switch.
        context.overridePendingTransition(transition.getTransitionIn(), transition.getTransitionOut());
        // Without a push, the current activity is finished, so the back key does not return to it.
        if (!preserveInAndroidStack) {
            context.finish();
        }
    }

    // return TRUE to preserve in stack
    private boolean manageHistoryStack(Activity context) {

        String history           = getPushHistoryType();
        // A push is refused when the history stack is full or the current screen is going to the
        // home page. For example, history push with a full stack returns false and finishes this
        // activity, just like a plain switch.
        boolean shouldApplyPush  = !AppResource.getInstance().isHistoryStackFull() && !isGoToHomePage(context);
        boolean pushHistory      = history.equals(PUSH) && shouldApplyPush;

        if (pushHistory) {
            AppResource.getInstance().incrementHistoryStackCounter(context);
        } else if (history.equals(CLEAR)) {
            AppResource.getInstance().clearHistory();
        }

        AppResource.getInstance().setCurrentActivity(null);

        return pushHistory;
    }

    private Intent buildIntent(Activity context, String viewID, AnimUtils.Transition transition) {
        ESView view = AppResource.getInstance().getViewWithId(viewID);

        // An unknown view id falls back to the portrait activity.
        boolean isPortrait = view == null || !view.isLandscape();

        Class c = isPortrait ? AppViewControllerActivity.class : AppViewControllerActivityLandscape.class;

        Intent intent = new Intent(context, c);
        intent.putExtra("view", viewID);
        intent.putExtra("transitionInBack", transition.getTransitionInBack());
        intent.putExtra("transitionOutBack", transition.getTransitionOutBack());

        return intent;
    }

    private void notifyOfSwitchView(Activity context, String viewID) {
        // Each known host records the target view id, and Settings and AppViewControllerActivity
        // also dismiss any open popup first; other activities are not notified.
        if (context instanceof SplashScreenActivity) {
            ((SplashScreenActivity)context).setSwitchViewOccurredViewId(viewID);
        } else if (context instanceof Settings) {
            ((Settings)context).dismissPopup();
            ((Settings)context).setSwitchViewOccurredViewId(viewID);
        } else if (context instanceof AppViewControllerActivity) {
            ((AppViewControllerActivity)context).dismissPopup();
            ((AppViewControllerActivity)context).setSwitchViewOccurredViewId(viewID);
        }
    }

    private boolean isBackViewSwitch(String viewID) {
        // The match ignores case, so back or BACK also take the back-key path.
        return "Back".equalsIgnoreCase(viewID);
    }

    private void simulateBackKeyPush(Activity context, String viewID) {
        resetBackBlock(context, viewID);
        // The back block is reset before the key event is sent, and only an ACTION_UP back event
        // is dispatched.
        context.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void resetBackBlock(Activity context, String viewID) {
        if (context instanceof AppViewControllerActivity) {
            ((AppViewControllerActivity)context).setBackBlock(null);
            ((AppViewControllerActivity)context).setSwitchViewOccurredViewId(viewID);
        }
    }

    private boolean isGoToHomePage(Activity context) {
        return  (context instanceof AppViewControllerActivity) && ((AppViewControllerActivity)context).isGoToHomePage() ||
                (context instanceof Settings) && ((Settings)context).isGoToHomePage() ||
                (context instanceof BasePreferenceActivity) && ((BasePreferenceActivity)context).isGoToHomePage();
    }

    private String getPushHistoryType() {
        // history, view and transition are read straight from attributesMap, not through
        // expandKey.
        return Util.blankIfNull(attributesMap.get("history"));
    }

    private String getViewID() {
        return Util.blankIfNull(attributesMap.get("view"));
    }

    private String getTransition() {
        return Util.blankIfNull(attributesMap.get("transition"));
    }

}

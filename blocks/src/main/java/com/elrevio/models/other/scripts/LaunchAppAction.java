/*
 * Launches an activity as a launcher entry in a new task. From an Activity, it starts the
 * component named by the identifier attribute, which defaults to this app's splash screen. From a
 * plain Context, it always starts the splash screen.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrevio.SplashScreenActivity;
import com.elrevio.util.Util;

public class LaunchAppAction extends ESAction {

    @Override
    public String getType() { return "app_launch"; }

    @Override
    public boolean exec(final Activity context, final View view) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Expects a flattened "package/class" name; the default names this app's splash screen.
        intent.setComponent(ComponentName.unflattenFromString(getAppIdentifier(context)));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts the target in its own task rather than on top of the caller's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // False means no installed activity matches the component.
            return false;
        }

        return true;
    }

    @Override
    public boolean exec(final Context context, final View view) {
        // This overload ignores the identifier attribute and does not catch
        // ActivityNotFoundException.
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }

    private String getAppIdentifier(Context context) {
        String id = Util.blankIfNull(expandKey("identifier"));
        if (TextUtils.isEmpty(id)) {
            // For a package named "p", the default becomes "p/com.elrevio.SplashScreenActivity".
            id = context.getPackageName() + "/" + SplashScreenActivity.class.getName();
        }

        return id;
    }

}

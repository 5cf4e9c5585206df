/*
 * Package-private fallback for UrbanAirshipWrapper, built when the real implementation class
 * cannot be loaded. Lifecycle and subscription calls do nothing. The push status reads as not
 * subscribed, with an empty channel id. The only visible behaviour is a notice dialog whose OK
 * button lets the app launch continue.
 */
package com.elrevio.thirdparty.urbanairship;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;

import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.SplashScreenActivity;

class UrbanAirshipStub extends UrbanAirshipWrapper {

    private static final String DIALOG_TITLE = "Urban Airship code missing";
    private static final String DIALOG_MESSAGE = "Urban Airship code missing";

    @Override
    public void init(Application context) {
    }

    @Override
    public void onStart(Activity context) {
    }

    @Override
    public void onStop(Activity context) {
    }

    @Override
    public void subscribeToPush() {
    }

    @Override
    public void unsubscribeToPush() {
    }

    @Override
    public boolean isSubscribedToPush() {
        // Always false, since subscribeToPush does nothing here.
        return false;
    }

    @Override
    public String getChannelId() {
        // An empty string rather than null, so callers can use the value without a null check.
        return "";
    }

    @Override
    public Dialog displayPushConfirmationDialog(final SplashScreenActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so the OK button is the only way to dismiss it and
        // continue the launch.
        builder
            .setTitle(DIALOG_TITLE)
            .setMessage(DIALOG_MESSAGE)
            .setCancelable(false)
            .setPositiveButton(R.string.push_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The "launch" event is sent to the splash screen first, and then the launch
                    // flag on AppResource is set to false.
                    context.handleEvent("launch");
                    AppResource.getInstance().setLaunch(false);
                }
            });
        // The dialog is created but not shown; the caller must show it.
        return builder.create();
    }
}

/*
 * Script action of type alert: shows a light-themed dialog with the prompt text and a single OK
 * button whose null listener only dismisses it.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.elrevio.util.Util;

import java.util.Random;

public class ShowAlertAction extends ESAction {

    @Override
    public String getType() {
        return "alert";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {

        DialogInterface.OnClickListener dummyLst = null;


        AlertDialog.Builder builder = new AlertDialog.Builder(inContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        .setMessage(getPrompt())
        .setPositiveButton("OK", dummyLst);

        // A random int serves as the id passed to showDialog.
        showDialog(inContext, new Random().nextInt(), builder.create());

        return true;
    }

    private String getPrompt() {
        return Util.blankIfNull(expandKey("prompt"));
    }
}

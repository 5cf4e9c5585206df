package com.elrevio.controllers.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrevio.models.blocks.DialogBlock;
import com.elrevio.models.other.settings.DialogSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.List;

/**
 * Shows a DialogBlock as an alert with its title and prompt, one button per setting (at most
 * three: positive, neutral, negative); a button runs its setting's "tap" event.
 */
public class DialogController {

    private final DialogBlock mBlock;

    public DialogController(DialogBlock block) {
        mBlock = block;
    }

    public void showDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(mBlock.getTitle())
                .setMessage(mBlock.getPrompt())
                .setCancelable(mBlock.userCanCancel());
        List<Setting> settings = mBlock.getSettings();
        for (int i = 0; i < settings.size() && i < 3; i++) {
            final Setting setting = settings.get(i);
            String caption = Util.blankIfNull(((DialogSetting) setting).getCaption());
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setting.handleEvent(context, "tap", null);
                }
            };
            if (i == 0) {
                builder.setPositiveButton(caption, listener);
            } else if (i == 1) {
                builder.setNeutralButton(caption, listener);
            } else {
                builder.setNegativeButton(caption, listener);
            }
        }
        Util.showDialog(context, mBlock.getBlockID().hashCode(), builder.create());
    }
}

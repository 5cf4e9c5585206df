package com.elrevio.controllers.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.elrevio.models.blocks.ActionSheetBlock;
import com.elrevio.models.other.settings.ActionSheetSetting;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.List;

/**
 * Shows an ActionSheetBlock as a list of its settings' captions; picking one runs that setting's
 * "tap" event.
 */
public class ActionSheetController {

    private final ActionSheetBlock mBlock;

    public ActionSheetController(ActionSheetBlock block) {
        mBlock = block;
    }

    public void showActionSheet(final Activity context) {
        final List<Setting> settings = mBlock.getSettings();
        String[] captions = new String[settings.size()];
        for (int i = 0; i < captions.length; i++) {
            captions[i] = Util.blankIfNull(((ActionSheetSetting) settings.get(i)).getCaption());
        }
        String title = mBlock.getTitle();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(TextUtils.isEmpty(title) ? mBlock.getPrompt() : title)
                .setItems(captions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settings.get(which).handleEvent(context, "tap", null);
                    }
                });
        if (mBlock.hasCancelButton()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        Util.showDialog(context, mBlock.getBlockID().hashCode(), builder.create());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showActionSheetAnchor(final Activity context, View anchor) {
        final List<Setting> settings = mBlock.getSettings();
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < settings.size(); i++) {
            menu.getMenu().add(0, i, i, Util.blankIfNull(((ActionSheetSetting) settings.get(i)).getCaption()));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return settings.get(item.getItemId()).handleEvent(context, "tap", null);
            }
        });
        menu.show();
    }
}

/*
 * Builds an AlertDialog from a dialog block and gives each of its first three settings a button
 * that dismisses the dialog and then fires that setting's "tap" event with no view.
 */
package com.elrevio.controllers.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrevio.models.blocks.DialogBlock;
import com.elrevio.models.other.settings.DialogSetting;
import com.elrevio.models.other.settings.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog block as an alert: its title and prompt, one button per setting (at most
 * three), each running the setting's "tap" event.
 */
public class DialogController {
	private final DialogBlock mBlock;

	public DialogController(DialogBlock block) {
		mBlock = block;
	}

	public void showDialog(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(mBlock.getTitle());
		builder.setMessage(mBlock.getPrompt());
		builder.setCancelable(mBlock.userCanCancel());
		final List<Setting> settings = new ArrayList<Setting>(mBlock.getSettings());
		// AlertDialog has only three button slots: setting 0 takes positive, 1 takes negative and
		// 2 takes neutral, and settings from the fourth on get no button; with no settings the
		// alert shows only its title and prompt.
		for (int i = 0; i < settings.size() && i < 3; i++) {
			final Setting setting = settings.get(i);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					setting.handleEvent(context, "tap", null);
				}
			};
			// Every setting used must be a DialogSetting, or this cast throws ClassCastException.
			String caption = ((DialogSetting) setting).getCaption();
			if (i == 0) {
				builder.setPositiveButton(caption, listener);
			} else if (i == 1) {
				builder.setNegativeButton(caption, listener);
			} else {
				builder.setNeutralButton(caption, listener);
			}
		}
		builder.show();
	}
}

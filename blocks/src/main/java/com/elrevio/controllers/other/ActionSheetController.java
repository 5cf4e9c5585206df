/*
 * Turns an action sheet block's settings into a tappable list, shown either as an AlertDialog list
 * or as a ListPopupWindow under a given view. The constructor builds the captions once, index for
 * index with a copy of the settings. Both show methods pass the tapped position to choose, which
 * fires that setting's "tap" event.
 */
package com.elrevio.controllers.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.elrevio.models.blocks.ActionSheetBlock;
import com.elrevio.models.other.settings.ActionSheetSetting;
import com.elrevio.models.other.settings.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an action sheet block as a list of its settings' captions, as a dialog or as a popup
 * anchored on the view that was tapped; choosing one runs that setting's "tap" event.
 */
public class ActionSheetController {
	private final ActionSheetBlock mBlock;
	private final List<Setting> mSettings;
	private final List<String> mCaptions = new ArrayList<String>();

	public ActionSheetController(ActionSheetBlock block) {
		mBlock = block;
		// Every setting must be an ActionSheetSetting, or the cast below throws
		// ClassCastException; a null caption becomes "" so the caption list stays as long as the
		// settings list and positions match.
		mSettings = new ArrayList<Setting>(block.getSettings());
		for (Setting setting : mSettings) {
			String caption = ((ActionSheetSetting) setting).getCaption();
			mCaptions.add(caption == null ? "" : caption);
		}
	}

	private void choose(Activity context, int which, View view) {
		mSettings.get(which).handleEvent(context, "tap", view);
	}

	public void showActionSheet(final Activity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (mBlock.getTitle().length() > 0) {
			builder.setTitle(mBlock.getTitle());
		}
		builder.setItems(mCaptions.toArray(new String[mCaptions.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog path has no tapped view, so the event gets null; the popup passes its
				// anchor instead.
				choose(context, which, null);
			}
		});
		if (mBlock.hasCancelButton()) {
			// A null listener is enough, because the cancel button only has to close the dialog.
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}

	public void showActionSheetAnchor(final Activity context, final View anchor) {
		final ListPopupWindow popup = new ListPopupWindow(context);
		popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mCaptions));
		popup.setAnchorView(anchor);
		popup.setModal(true);
		popup.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				choose(context, position, anchor);
			}
		});
		popup.show();
	}
}

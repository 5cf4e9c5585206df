/*
 * Selects a tab by writing its zero-based index to "_tabsSelectedIndex" in the shared dictionary;
 * the index comes from the one-based "tab" attribute.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.DictMgr;
import com.elrevio.util.Util;

public class SelectTabAction extends ESAction {

	public String getType() {
		return "tab_select";
	}
	
	@Override
	public boolean exec(Activity context, View view) {
		// For example, "3" becomes index 2, and "0" or a negative value writes nothing. A blank or
		// non-numeric value makes parseInt throw NumberFormatException.
		int tabIndex = Integer.parseInt(getTab()) - 1;
		if (0 <= tabIndex) {
			DictMgr.getInstance().setDictValue("_tabsSelectedIndex", String.valueOf(tabIndex));
		}
		
		return true;
	}
	
	private String getTab()
	{
		return Util.blankIfNull(expandKey("tab")).trim() ;
	}

}

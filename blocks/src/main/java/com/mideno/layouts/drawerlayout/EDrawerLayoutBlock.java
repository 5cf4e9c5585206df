/*
 * Reads the drawer layout's content block id, navigation block id and navigation width from
 * attributes; the two ids are blank when unset, and the settings class is GoogleAdSetting.
 */
package com.mideno.layouts.drawerlayout;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.settings.GoogleAdSetting;
import com.elrevio.util.Util;

public class EDrawerLayoutBlock extends Block {
	@Override
	public Class getSettingClass() {
		return GoogleAdSetting.class;
	}

	@Override
	public String getType() {
		return "edrawerlayout";
	}

	public String getContentBlock() {
		return Util.blankIfNull(expandKey("contentBlock"));
	}
	
	public String getNavBlock() {
		return Util.blankIfNull(expandKey("navBlock"));
	}
	
	public int getNavBlockWidth() {
	   return Util.getWidth(expandKey("navBlockWidth"));
	}
}

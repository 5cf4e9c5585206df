/*
 * Serves the same three TabBarSetting accessors from the keys icon, iconSelected and caption, so
 * code holding a TabBarSetting reads tab values unchanged.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class TabSetting extends TabBarSetting {

	public TabSetting(HashMap<String, String> dictionary) {
		super(dictionary);
	}
	
	@Override
   public String getImage() {
      return expandKey("icon");
   }
	
	@Override
   public String getSelectedImage() {
      return expandKey("iconSelected");
   }
	
	@Override
   public String getTextLabel() {
      return expandKey("caption");
   }
}

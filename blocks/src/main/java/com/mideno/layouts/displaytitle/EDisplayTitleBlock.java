/*
 * Exposes the settings of a tab-bar title block as typed values. Each value is read through
 * expandKey from a named attribute and converted with Util helpers. The controller calls getText
 * after it moves the data cursor to each row in turn.
 */
package com.mideno.layouts.displaytitle;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

public class EDisplayTitleBlock extends Block {

   @Override
   public String getType() {
      return "eDisplayTitle";
   }

   @Override
   public Class getSettingClass() {
      return null;
   }
   
   @Override
	public int getDefaultHeight() {
		// The default height is 49 units passed through the app's dimension scaling, not raw
		// pixels.
		return AppResource.getInstance().getScaledDimension(49);
	}
   
   public DataSourcePath getFeed() {
      // Reads the raw attribute map directly, without expandKey, unlike every other setting here.
      return new DataSourcePath(mAttributesMap.get("dataSource"));
   }

   public String getText() {
      return Util.blankIfNull(expandKey("textField"));
   }

   public boolean isScrollEnabled() {
      return Util.getBool(expandKey("scrollEnabled"));
   }

   public int getTextPadding() {
      return Util.zeroIfNotValid(expandKey("textPadding"));
   }

   public String getItemBackgroundImage() {
      return expandKey("itemBackgroundImage");
   }

   public String getSelectedItemBackgroundImage() {
      return expandKey("selectedItemBackgroundImage");
   }

   public FontSpec getTextFont() {
      // Returns null when the textFont attribute is absent, so callers receive no default font.
      FontSpec textFont = null;

      String valuesTextFont = expandKey("textFont");
      if (valuesTextFont != null) {
         textFont = new FontSpec(valuesTextFont);
      }

      return textFont;
   }

   public int getHighlightTextColor() {
      return Util.parseColor(expandKey("highlightedTextColor"));
   }

   public int getButtonSpacing() {
      // -1 means "spread evenly": it is returned when the attribute is absent or is the literal
      // "Even". Any other string is parsed, and invalid input gives 0. The controller treats a
      // negative result as a request to divide the leftover screen width between the tabs.
      int buttonSpacing = -1;

      String buttonSpacingStr = expandKey("buttonSpacing");
      if (buttonSpacingStr != null && !buttonSpacingStr.equals("Even")) {
         buttonSpacing = Util.zeroIfNotValid(buttonSpacingStr);
      }

      return buttonSpacing;
   }

   public String getLeftScrollIndicator() {
      return expandKey("leftScrollIndicator");
   }

   public String getRightScrollIndicator() {
      return expandKey("rightScrollIndicator");
   }

}

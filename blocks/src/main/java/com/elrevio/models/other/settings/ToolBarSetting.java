/*
 * Reads a toolbar item's icon from the key image and its caption, each passed through
 * Util.blankIfNull.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class ToolBarSetting extends Setting
{

   public ToolBarSetting(HashMap<String, String> dictionary)
   {
      super(dictionary);
   }

   public String getIcon()
   {
      return Util.blankIfNull(expandKey("image"));
   }

   public String getCaption()
   {
      return Util.blankIfNull(expandKey("caption"));
   }
}

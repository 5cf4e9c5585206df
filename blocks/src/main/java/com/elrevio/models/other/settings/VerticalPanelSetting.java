/*
 * Reads a vertical panel's block id through Util.blankIfNull and its height by handing the
 * blockHeight value to Util.getHeight.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class VerticalPanelSetting extends Setting
{

   public VerticalPanelSetting(HashMap<String, String> dictionary)
   {
      super(dictionary);
   }

   public String getBlock()
   {
      return Util.blankIfNull(expandKey("block"));
   }

   public int getHeight()
   {
      return Util.getHeight(expandKey("blockHeight"));
   }

}

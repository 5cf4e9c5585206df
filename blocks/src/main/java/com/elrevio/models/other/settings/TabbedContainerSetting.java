/*
 * Reads a tabbed container entry's block id, passed through Util.blankIfNull, and its label, which
 * is returned as the Setting lookup gives it.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class TabbedContainerSetting extends Setting
{

   public TabbedContainerSetting(HashMap<String, String> dictionary)
   {
      super(dictionary);
   }

   public String getBlockID()
   {
      return Util.blankIfNull(expandKey("block"));
   }

   public String getLabel()
   {
      return expandKey("label");
   }
}

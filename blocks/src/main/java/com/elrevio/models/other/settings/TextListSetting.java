/*
 * Reads a text list row's item text, passed through Util.blankIfNull, and its left and right image
 * values, which are returned without any default.
 */
package com.elrevio.models.other.settings;

import com.elrevio.util.Util;

import java.util.HashMap;

public class TextListSetting extends Setting
{

   public TextListSetting(HashMap<String, String> dictionary)
   {
      super(dictionary);
   }

   public String getItem()
   {
      return Util.blankIfNull(expandKey("item"));
   }

   public String getLeftImage()
   {
      return expandKey("leftImage");
   }

   public String getRightImage()
   {
      return expandKey("rightImage");
   }
}

/*
 * Returns a tab bar item's image, selected image and label straight from the Setting dictionary
 * keys, applying no default when a key is missing.
 */
package com.elrevio.models.other.settings;

import java.util.HashMap;

public class TabBarSetting extends Setting
{

   public TabBarSetting(HashMap<String, String> dictionary) {
      super(dictionary);
   }

   public String getImage() {
      return expandKey("image");
   }
   
   public String getSelectedImage() {
      return expandKey("selectedImage");
   }
   
   public String getTextLabel() {
      return expandKey("textLabel");
   }
}

/*
 * Overrides the static layout accessors for a newer settings format. An empty string counts as
 * missing for block id and instance. Cell sizes and edge offsets go to Util's V2 width and height
 * helpers instead of getScaledDimension. Cell width and the left and right edges are read as
 * widths; cell height and the top and bottom edges as heights.
 */
package com.elrevio.models.other.settings;

import android.text.TextUtils;

import com.elrevio.util.Util;

import java.util.HashMap;

public class StaticLayoutV04_01Setting extends StaticLayoutSetting
{

   public StaticLayoutV04_01Setting(HashMap<String, String> dictionary)
   {
      super(dictionary);
   }
   
   @Override
   public String getBlockId()
   {
      String blockId = expandKey("block");
      if (TextUtils.isEmpty(blockId))
      {
         blockId = null;
      }
      return blockId;
   }
   
   @Override
   public int getInstance()
   {
      String instance = expandKey("instance");
      // The parent returns -1 only for null; here an empty string also gives -1.
      return TextUtils.isEmpty(instance) ? -1 : Util.zeroIfNotValid(instance);
   }

   @Override
   public int cellWidth()
   {
      return getDimensionWidth("cellWidth");
   }

   @Override
   public int cellHeight()
   {
      return getDimensionHeight("cellHeight");
   }
   
   @Override
   public int topOffset()
   {
      return getDimensionHeight("edgeConstraintsTop");
   }

   @Override
   public int leftOffset()
   {
      return getDimensionWidth("edgeConstraintsLeft");
   }

   @Override
   public int rightOffset()
   {
      return getDimensionWidth("edgeConstraintsRight");
   }

   @Override
   public int bottomOffset()
   {
      return getDimensionHeight("edgeConstraintsBottom");
   }

   private int getDimensionHeight(String key)
   {
      return Util.getHeightV2(expandKey(key));
   }

   private int getDimensionWidth(String key)
   {
      return  Util.getWidthV2(expandKey(key));
   }
}

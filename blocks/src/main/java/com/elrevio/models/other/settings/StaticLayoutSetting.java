/*
 * Reads a static layout's block id, instance, cell size, edge offsets, rotations and perspective
 * depth from the key/value dictionary held by Setting, each through the inherited expandKey
 * lookup. When the key is missing, instance, cell size, offsets and depth give -1. Cell size and
 * offsets are also passed through AppResource's getScaledDimension. Rotations are folded into the
 * range 0 to 359 by cleanAngle.
 */
package com.elrevio.models.other.settings;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

import java.util.HashMap;

public class StaticLayoutSetting extends Setting
{
   public StaticLayoutSetting(HashMap<String, String> dictionary) {
      super(dictionary);
   }

   public String getBlockId() {
      return expandKey("block") == null ? null : expandKey("block");
   }

   @Override
   public int getInstance() {
      // Only a null lookup gives -1; any present string is handed to Util.zeroIfNotValid.
      return (expandKey("instance") == null) ? -1 : Util.zeroIfNotValid(expandKey("instance")) ;
   }
   
   public int cellWidth()
   {
      return (expandKey("cellWidth") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cellWidth")));
   }

   public int cellHeight()
   {
      return (expandKey("cellHeight") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cellHeight")));
   }

   public int topOffset()
   {
      return (expandKey("edgeConstraintsTop") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("edgeConstraintsTop")));
   }

   public int leftOffset()
   {
      return (expandKey("edgeConstraintsLeft") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("edgeConstraintsLeft")));
   }

   public int rightOffset()
   {
      return (expandKey("edgeConstraintsRight") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("edgeConstraintsRight")));
   }

   public int bottomOffset()
   {
      return (expandKey("edgeConstraintsBottom") == null) ? -1 : AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("edgeConstraintsBottom")));
   }

   public int getRotateX()
   {
      return cleanAngle(Util.zeroIfNotValid(expandKey("rotateX")));
   }

   public int getRotateY()
   {
      return cleanAngle(Util.zeroIfNotValid(expandKey("rotateY")));
   }
   
   public int getRotateZ()
   {
      return cleanAngle(Util.zeroIfNotValid(expandKey("rotateZ")));
   }

   /**
    * Java's % keeps the sign of the dividend, so -90 % 360 is -90, and adding 360 turns it into
    * 270. A value of 450 becomes 90, so the result always lies from 0 to 359.
    */
   private int cleanAngle(int angle)
   {
      int cleanAngle = angle % 360;
      if (cleanAngle < 0)
      {
         cleanAngle += 360;
      }
      return cleanAngle;

   }

   /**
    * Unlike the cell and offset values, the depth is returned unscaled.
    */
   public int prespectiveDepth()
   {
      return (expandKey("perspectiveDepth") == null) ? -1 : Util.zeroIfNotValid(expandKey("perspectiveDepth"));
   }

}

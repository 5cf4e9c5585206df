/*
 * Turns which of four edge offsets are set into one Android Gravity mask, combining one horizontal
 * flag with one vertical flag.
 */
package com.elrevio.util;

import android.view.Gravity;

public class GraphicUtils
{
   public enum RelativePosition
   {
      TOPLEFT, TOPRIGHT, BOTTOMLEFT, BOTTOMRIGHT, LEFT, RIGHT, TOP, BOTTOM, UNKNOWN;
   }
   
   public static int getGravity( int left, int top, int right, int bottom )
   {
      int gravity;
      boolean l, t, r, b;
      l = left > -1;
      t = top > -1;
      r = right > -1;
      b = bottom > -1;
      
      // An offset counts as set when it is 0 or more. Left wins over right, top wins over bottom,
      // and an axis with neither side set is centred, so (0,-1,5,-1) gives LEFT|CENTER_VERTICAL.
      if( l)
         gravity = Gravity.LEFT;
      else if( r )
         gravity = Gravity.RIGHT;
      else
         gravity = Gravity.CENTER_HORIZONTAL;
      
      if( t)
         gravity |= Gravity.TOP;
      else if( b )
         gravity |= Gravity.BOTTOM;
      else
         gravity |= Gravity.CENTER_VERTICAL;
      
      return gravity;
   }
}

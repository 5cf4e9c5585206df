package com.mideno.layouts.text;

import android.view.Gravity;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

import java.util.HashMap;

/**
 * Text block model; every getter re-expands its key, so values track the current data rather than
 * being cached.
 */
public class ETextBlock extends Block
{
    private boolean isDynamicText = false;

    @Override
    /**
     * OVERRIDDEN to add attributes that are local to this class or this block only (not shared with others)
     */
        public void setAttributes(HashMap<String, String> attributesMap)
        {
            // The superclass must parse the shared attributes first; the local flag is read
            // afterwards from the same map.
            super.setAttributes(attributesMap);

            // Add stuff that is local only
            this.isDynamicText = Util.getBool(attributesMap.get("isDynamicFont"));
        }


    public String getType()
    {
        return "eTextBlock";
    }

    public Class getSettingClass()
    {
        return null;
    }

    // expands the "text" key for the given position
    public String getText(String currentPosition)
    {
        // Never returns null; a missing text key yields an empty string, which callers compare
        // with equals.
        return Util.blankIfNull(expandKey("text", currentPosition));
    }

    public int getDefaultHeight()
    {
        return AppResource.getInstance().getScaledDimension(44);
    }

    public FontSpec getFontSpec()
    {
        String font = expandKey("font");
        // Returns null when no font key is set, so callers must check before using the spec.
        return (font != null ? new FontSpec(font) : null);
    }

    public String getFontSpecAsString()
    {
        return Util.blankIfNull(expandKey("font"));
    }

    public int getMaxLines()
    {
        // Missing or unparseable values become 0, which controllers read as "no line limit".
        return Util.zeroIfNotValid(expandKey("maxLines"));
    }

    public int getShadowOffsetX()
    {
        return Util.zeroIfNotValid(expandKey("shadowOffsetX"));
    }

    public int getShadowOffsetY()
    {
        return Util.zeroIfNotValid(expandKey("shadowOffsetY"));
    }

    public int getShadowColor()
    {
        return Util.parseColor(expandKey("shadowColor"));
    }

    /**
     * Combines one horizontal and one vertical Gravity flag; e.g. "Right" and "Bottom" give
     * Gravity.RIGHT | Gravity.BOTTOM.
     */
    public int getAlignment()
    {
        // convert to ints supported by TextView.setGravity
        return getHorizontalAlignment() | getVerticalAlignment();
    }
    
    private int getHorizontalAlignment()
    {
        String alignment = Util.blankIfNull(expandKey("alignment"));
        
        int retVal;
        // Matching is case-sensitive, so "center" falls through to LEFT.
        if (alignment.equals("Center"))
          {
            retVal = Gravity.CENTER_HORIZONTAL;
          }
        else if (alignment.equals("Right"))
          {
            retVal = Gravity.RIGHT;
          }
        else // "Left" or anything else
          {
            retVal = Gravity.LEFT;
          }

        return retVal;
    }

    private int getVerticalAlignment()
    {
        String alignment = Util.blankIfNull(expandKey("verticalAlignment"));

        int retVal;
        // Matching is case-sensitive, so "bottom" falls through to TOP.
        if (alignment.equals("Center"))
          {
            retVal = Gravity.CENTER_VERTICAL;
          }
        else if (alignment.equals("Bottom"))
          {
            retVal = Gravity.BOTTOM;
          }
        else // "Top" or anything else
          {
            retVal = Gravity.TOP;
          }

        return retVal;

    }

    /*
     * Hot tab text gets its font and fill colors reapplied when the text changes
     */
    public boolean isHotTab()
    {
        return Util.getBool(expandKey("isHotTab"));
    }
    
    /**
     * Indicates that the caption is contained in PhotoGallery
     * 
     * @return true if the caption is in a photo gallery
     */
    public boolean isCaptionInPhotoGallery()
    {
      return Util.getBool(expandKey("isCaptionInPhotoGallery"));
    }

    /**
     *  return: (int) Additional line spacing (in dips) between each line of text in the current block.
     */
    public int getAdditionalLineSpacing()
    {
        return Util.zeroIfNotValid(expandKey("additionalLineSpacing"));
    }

    /**
     * Set only in setAttributes, unlike the other getters, which expand keys on each call.
     */
    public boolean isDynamicFont()
    {
        return isDynamicText;
    }

}

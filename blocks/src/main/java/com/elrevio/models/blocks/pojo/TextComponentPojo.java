/*
 * Holds the styling of one text component whose fields store attribute keys rather than values.
 * Each setter records a key, and each getter looks that key up in the supplied map and expands it
 * with Template before converting it. Setters must therefore run before the matching getters, and
 * results follow the current map contents. Numeric getters replace a 0 result with a default, and
 * alignment maps named values to bottom-anchored Gravity flags.
 */
package com.elrevio.models.blocks.pojo;

import android.view.Gravity;

import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.Map;

public class TextComponentPojo
{
    /**
     * The map is stored by reference, so later changes by the caller are seen by every getter.
     */
    private Map<String,String> attributesMap;

    private String text;
    private String horizontalAlignment;
    private String font;
    private String borderColor;
    private String borderWidth;
    private String backgroundColor;
    private String cornerRadius;
    private String numOfLines;
    private String horizonalInset;

    public TextComponentPojo(Map<String,String> attributesMap)
    {
        this.attributesMap = attributesMap;
    }

    protected String expandKey(String key)
    {
        return expandKey(key, null);
    }

    /**
     * currentPosition is passed to Template.expand along with the raw map value; the one-argument
     * form passes null.
     */
    protected String expandKey(String key, String currentPosition)
    {
        return Template.expand(attributesMap.get(key), currentPosition);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHorizontalAlignment(String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setNumOfLines(String numOfLines) {
        this.numOfLines = numOfLines;
    }

    public void setHorizonalInset(String horizonalInset) {
        this.horizonalInset = horizonalInset;
    }

    /**
     * text holds a key, not the displayed string. Its expansion becomes blank when null.
     */
    public String getText() { return Util.blankIfNull(expandKey(text)); }
    public String getText(String currentPosition) { return Util.blankIfNull(expandKey(text, currentPosition)); }

    /**
     * A null expansion keeps bottom-centre. "Center" and "Left" must match exactly, and any other
     * text, including "left" or an empty string, gives bottom-right.
     */
    public int getHorizontalAlignment()
    {
        String cHorizAlignment = expandKey(horizontalAlignment);

        int alignment = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (cHorizAlignment != null)
        {
            if (cHorizAlignment.equals("Center"))
            {
                alignment = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            else if (cHorizAlignment.equals("Left"))
            {
                alignment = Gravity.BOTTOM | Gravity.LEFT;
            }
            else {
                alignment = Gravity.BOTTOM | Gravity.RIGHT;
            }
        }
        return alignment;
    }

    public FontSpec getFontSpec()
    {
        FontSpec fontSpec = null;
        // Returns null when the font key expands to null, so callers must handle a missing
        // FontSpec.
        String cFont = expandKey(this.font);

        if (cFont != null)
        {
            fontSpec = new FontSpec(cFont);
        }

        return fontSpec;
    }

    public int getBorderColor() {
        return Util.parseColor(expandKey(borderColor));
    }

    public int getBorderWidth()
    {
        // A result of 0 becomes 1, so a border width of 0 cannot be requested. The corner radius,
        // line count and inset below default to 5, 1 and 10 in the same way.
        int iBorderWidth = Util.zeroIfNotValid(expandKey(borderWidth));
        if (iBorderWidth == 0)
        {
            iBorderWidth = 1;
        }
        return iBorderWidth;
    }

    public int getBackgroundColor() {
        return Util.parseColor(expandKey(backgroundColor));
    }

    public int getCornerRadius() {
        int iBorderRadius = Util.zeroIfNotValid(expandKey(cornerRadius));
        if (iBorderRadius == 0)  iBorderRadius = 5;

        return iBorderRadius;
    }

    public int getNumOfLines()
    {
        int iNumOfLines = Util.zeroIfNotValid(expandKey(numOfLines));
        if (iNumOfLines == 0)   iNumOfLines = 1;

        return iNumOfLines;
    }

    public int getHorizontalInset()
    {
        int iHorizInset = Util.zeroIfNotValid(expandKey(horizonalInset));
        if (iHorizInset == 0)   iHorizInset = 10;

        return iHorizInset;
    }

}

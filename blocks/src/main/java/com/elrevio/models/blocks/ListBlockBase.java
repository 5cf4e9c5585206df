package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

/**
 * A common base for different types of List blocks.
 */
public abstract class ListBlockBase extends Block {

    /**
     * Height key
     *
     * @return the height
     */
    public int getListItemHeight() {
        // Zero is kept unscaled as the "not set" value.
        int listItemHeight = Util.zeroIfNotValid(expandKey("listItemHeight"));
        return listItemHeight == 0 ? 0 : AppResource.getInstance().getScaledDimension(listItemHeight);
    }

    /**
     * headline key
     *
     * @return the headline
     */
    public String getHeadline() {
        return Util.blankIfNull(expandKey("headline"));
    }

    /**
     * Maximum lines for the headline
     *
     * @return the number of line
     */
    public int getHeadlineMaximumLines() {
        int headlineMaximumLines = Util.zeroIfNotValid(expandKey("headlineMaximumLines"));
        // A missing, invalid or zero value falls back to 2 lines; a configured 0 therefore cannot
        // mean "unlimited".
        return headlineMaximumLines == 0 ? 2 : headlineMaximumLines;
    }

    /**
     * font key
     *
     * @return the font
     */
    public FontSpec getFontSpec() {
        // Unlike getEmptyResultFontSpec, this builds a FontSpec even when the key is missing.
        return new FontSpec(expandKey("font"));
    }

    /**
     * headlineFont key
     *
     * @return the headlineFont
     */
    public FontSpec getHeadlineFontSpec() {
        return new FontSpec(expandKey("headlineFont"));
    }

    /**
     * subHead key
     *
     * @return the subHead
     */
    public String getSubHead() {
        return Util.blankIfNull(expandKey("subHead"));
    }

    /**
     * Maximum lines for the subHead
     *
     * @return the number of line
     */
    public int getSubHeadMaximumLines() {
        int subHeadMaximumLines = Util.zeroIfNotValid(expandKey("subHeadMaximumLines"));
        // Same fallback as the headline: anything that reads as 0 becomes 2 lines.
        return subHeadMaximumLines == 0 ? 2 : subHeadMaximumLines;
    }

    /**
     * subHeadFont key
     *
     * @return the subHeadFont
     */
    public FontSpec getSubHeadFontSpec() {
        return new FontSpec(expandKey("subHeadFont"));
    }

    /**
     * imageHeight key
     *
     * @return the imageHeight
     */
    public int getImageHeight() {
        int imageHeight = Util.zeroIfNotValid(expandKey("imageHeight"));
        return AppResource.getInstance().getScaledDimension(imageHeight);
    }

    /**
     * image key
     *
     * @return the image
     */
    public String getLeftImage() {
        // Reads the key "image", not "leftImage" as ListBlock does.
        return Util.blankIfNull(expandKey("image"));
    }

    /**
     * placeholderImage key
     *
     * @return the placeholderImage
     */
    public String getPlaceHolderImage() {
        return Util.blankIfNull(expandKey("placeholderImage"));
    }

    /**
     * imageWidth key
     *
     * @return the imageWidth
     */
    public int getLeftImageWidth() {
        int imageWidth = Util.zeroIfNotValid(expandKey("imageWidth"));
        return AppResource.getInstance().getScaledDimension(imageWidth);
    }

    /**
     * Right Image key
     *
     * @return the Right Image
     */
    public String getRightImage() {
        return Util.blankIfNull(expandKey("rightImage"));
    }

    /**
     * Right Image Width key
     *
     * @return the RightImageWidth
     */
    public int getRightImageWidth() {
        int rightImageWidth = Util.zeroIfNotValid(expandKey("rightImageWidth"));
        return AppResource.getInstance().getScaledDimension(rightImageWidth);
    }

    /**
     * imageMargin key
     *
     * @return the imageMargin
     */
    public int getImageMargin() {
        return Util.zeroIfNotValid(expandKey("imageMargin"));
    }

    /**
     * Left Images key
     *
     * @return true if the Left Images are present, else false
     */
    public boolean hasLeftImages() {
        // Must test the same key as getLeftImage, "image", to stay consistent.
        return Util.blankIfNull(mAttributesMap.get("image")).length() > 0;
    }

    /**
     * Right Images key
     *
     * @return true if the Right Images are present, else false
     */
    public boolean hasRightImages() {
        return Util.blankIfNull(mAttributesMap.get("rightImage")).length() > 0;
    }

    public boolean hasDisclosureIndicators() {
        return Util.getBool(expandKey("disclosureIndicators"));
    }

    /**
     * Disclosure Indicator Image key
     *
     * @return the natural representation of value for key 'disclosureIndicatorImage'
     */
    public String getDisclosureIndicatorImage() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImage"));
    }

    /**
     * the empty result text if the feed returns no data
     */
    public String getEmptyResultText() {
        return Util.blankIfNull(expandKey("emptyResultText"));
    }

    /**
     * Get the font specification for the empty result text
     */
    public FontSpec getEmptyResultFontSpec() {
        String value = expandKey("emptyResultFont");
        // Null when the key is missing, so callers must check.
        return (value != null) ? new FontSpec(value) : null;
    }
}

package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.util.Util;

import java.util.ArrayList;

/**
 * List 4.20 Block
 * Same as {@link ListBlock} - with an additional inside item block
 */
public class List_V4_20_Block extends ListBlock {

    @Override
    public String getType() {
        // This type string selects this block kind.
        return "listV4.2";
    }

    @Override
    public Class getSettingClass() {
        return ListSetting.class;
    }

    /**
     * Feed key
     *
     * @return the feed
     */
    @Override
    public DataSourcePath getFeed() {
        // Uses the raw attribute, unexpanded, like ListBlock.
        return new DataSourcePath(mAttributesMap.get("dataSource"));
    }

    /**
     * Row Height key
     *
     * @return the RowHeight
     */
    @Override
    public int getRowHeight() {
        int rowHeight = Util.zeroIfNotValid(expandKey("rowHeight"));
        // Zero means "not set" and is returned without scaling.
        return rowHeight == 0 ? 0 : AppResource.getInstance().getScaledDimension(rowHeight);
    }

    /**
     * Row BackgroundImage key
     *
     * @return the Row BackgroundImage
     */
    @Override
    public String getRowBackgroundImage() {
        return expandKey("rowBackgroundImage");
    }

    /**
     * Row Background Image Crop key
     *
     * @return row background image crop
     */
    @Override
    public String getRowBackgroundImageCrop() {
        return expandKey("rowBackgroundImageCrop");
    }

    @Override
    public String getRowBackgroundImageGravity() {
        return expandKey("rowBackgroundImageGravity");
    }

    /**
     * Row Separator Color key
     *
     * @return the RowSeparatorColor
     */
    @Override
    public int getRowSeparatorColor() {
        return Util.parseColor(expandKey("rowSeparatorColor"));
    }

    /**
     * The height of the padding between list items
     *
     * @return height in pixels
     */
    @Override
    public int getInterItemHeight() {
        // Returned unscaled, unlike the image heights.
        return Util.zeroIfNotValid(expandKey("interItemHeight"));
    }

    /**
     * Image Height key
     *
     * @return the ImageHeight
     */
    @Override
    public int getImageHeight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("imageHeight")));
    }

    /**
     * Image Margin key
     *
     * @return the ImageMargin
     */
    @Override
    public int getImageMargin() {
        return Util.zeroIfNotValid(expandKey("imageMargin"));
    }

    @Override
    public boolean hasLeftOverlayImage() {
        // Tests the raw attribute, so a value that expands to empty still counts.
        return !TextUtils.isEmpty(mAttributesMap.get("leftOverlayImage"));
    }

    @Override
    public String getLeftOverlayImage() {
        return Util.blankIfNull(expandKey("leftOverlayImage"));
    }

    @Override
    public String getLeftOverlayImageCrop() {
        return expandKey("leftOverlayImageCrop");
    }

    @Override
    public String getLeftOverlayImageGravity() {
        return expandKey("leftOverlayImageGravity");
    }

    /**
     * Left Image key
     *
     * @return the Left Image
     */
    @Override
    public String getLeftImage() {
        return Util.blankIfNull(expandKey("leftImage"));
    }

    /**
     * Left Image Crop key
     *
     * @return the LeftImage crop
     */
    @Override
    public String getLeftImageCrop() {
        return expandKey("leftImageCrop");
    }

    @Override
    public String getLeftImageGravity() {
        return expandKey("leftImageGravity");
    }

    /**
     * Left Loading image key
     *
     * @return the Left Loading image
     */
    @Override
    public String getLeftLoadingImage() {
        return Util.blankIfNull(expandKey("leftLoadingImage"));
    }

    /**
     * Left Loading Image Crop key
     *
     * @return the LeftLoadingImage crop
     */
    @Override
    public String getLeftLoadingImageCrop() {
        return expandKey("leftLoadingImageCrop");
    }

    @Override
    public String getLeftLoadingImageGravity() {
        return expandKey("leftLoadingImageGravity");
    }

    /**
     * Left PlaceHolder Image key
     *
     * @return the Left PlaceHolder Image
     */
    @Override
    public String getLeftPlaceHolderImage() {
        return Util.blankIfNull(expandKey("leftPlaceholderImage"));
    }

    /**
     * Left PlaceHolder Image Crop key
     *
     * @return the LeftPlaceholderImage crop
     */
    @Override
    public String getLeftPlaceholderImageCrop() {
        return expandKey("leftPlaceholderImageCrop");
    }

    @Override
    public String getLeftPlaceholderImageGravity() {
        return expandKey("leftPlaceholderImageGravity");
    }

    /**
     * Left Image Width key
     *
     * @return the LeftImageWidth
     */
    @Override
    public int getLeftImageWidth() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("leftImageWidth")));
    }

    /**
     * Right Image key
     *
     * @return the Right Image
     */
    @Override
    public String getRightImage() {
        return Util.blankIfNull(expandKey("rightImage"));
    }

    /**
     * Right Image Crop key
     *
     * @return the RightImage crop
     */
    @Override
    public String getRightImageCrop() {
        return expandKey("rightImageCrop");
    }

    @Override
    public String getRightImageGravity() {
        return expandKey("rightImageGravity");
    }

    /**
     * Right Loading image key
     *
     * @return the Right Loading image
     */
    @Override
    public String getRightLoadingImage() {
        return Util.blankIfNull(expandKey("rightLoadingImage"));
    }

    /**
     * Right Loading Image Crop key
     *
     * @return the RightLoadingImage crop
     */
    @Override
    public String getRightLoadingImageCrop() {
        return expandKey("rightLoadingImageCrop");
    }

    @Override
    public String getRightLoadingImageGravity() {
        return expandKey("rightLoadingImageGravity");
    }

    /**
     * Listblock visited background color
     */
    @Override
    public int getRowVisitedBackgroundColor() {
        // Empty gives 0; otherwise the key is expanded again to parse the color.
        return TextUtils.isEmpty(expandKey("rowVisitedBackgroundColor")) ? 0 :
                Util.parseColor(expandKey("rowVisitedBackgroundColor"));
    }

    /**
     * Right Image Width key
     *
     * @return the RightImageWidth
     */
    @Override
    public int getRightImageWidth() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("rightImageWidth")));
    }

    /**
     * Left Images key
     *
     * @return true if the Left Images are present, else false
     */
    @Override
    public boolean hasLeftImages() {
        // Tests the raw "leftImage" attribute rather than its expanded value.
        return Util.blankIfNull(mAttributesMap.get("leftImage")).length() > 0;
    }

    /**
     * Right Images key
     *
     * @return true if the Right Images are present, else false
     */
    @Override
    public boolean hasRightImages() {
        return Util.blankIfNull(mAttributesMap.get("rightImage")).length() > 0;
    }

    @Override
    public boolean hasDisclosureIndicators() {
        return Util.getBool(expandKey("disclosureIndicators"));
    }

    /**
     * Disclosure Indicator Image key
     *
     * @return the natural representation of value for key 'disclosureIndicatorImage'
     */
    @Override
    public String getDisclosureIndicatorImage() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImage"));
    }

    /**
     * @return disclosure image expanded image crop
     */
    @Override
    public String getDisclosureIndicatorImageCrop() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImageCrop"));
    }

    @Override
    public String getDisclosureIndicatorImageGravity() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImageGravity"));
    }

    /**
     * the empty result text if the feed returns no data
     */
    @Override
    public String getEmptyResultText() {
        return Util.blankIfNull(expandKey("emptyResultText"));
    }

    /**
     * Get the font specification for the empty result text
     */
    @Override
    public FontSpec getEmptyResultFontSpec() {
        String value = expandKey("emptyResultFont");
        // Returns null when no font is configured.
        return (value != null) ? new FontSpec(value) : null;
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {
        ArrayList<String> paths = super.getDataSourcePaths();
        // Adds this block's own data source, which may be null if unset.
        paths.add(mAttributesMap.get("dataSource"));
        return paths;
    }


    /**
     * List block top item
     *
     * @return {@code true} if this list block has a top item
     */
    @Override
    public boolean topItemBlockExists() {
        return !TextUtils.isEmpty(mAttributesMap.get("topItemBlock"));
    }

    /**
     * @return top item block id
     */
    @Override
    public String getTopItemBlockId() {
        return expandKey("topItemBlock");
    }

    /**
     * @return top item block height
     */
    @Override
    public int getTopItemBlockHeight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("topItemBlockHeight")));
    }

    /**
     * @return {@code true} if this list block has a bottom item
     */
    @Override
    public boolean bottomItemBlockExists() {
        return !TextUtils.isEmpty(mAttributesMap.get("bottomItemBlock"));
    }

    /**
     * insideItemBlock
     *
     * @return is the insideItemBlock defined
     */
    public boolean isInsideItemBlockDefined() {
        // Tests the raw "insideItemBlock" attribute; getInsideItemBlockId returns the expanded
        // value.
        return !TextUtils.isEmpty(mAttributesMap.get("insideItemBlock"));
    }

    /**
     * @return bottom item block id
     */
    @Override
    public String getBottomItemBlockId() {
        return expandKey("bottomItemBlock");
    }

    public String getInsideItemBlockId() {
        return expandKey("insideItemBlock");
    }

    /**
     * @return bottom item block height
     */
    @Override
    public int getBottomItemBlockHeight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("bottomItemBlockHeight")));
    }

    /**
     * @return - the insideItemBlockHeight scaled value
     */
    public int getInsideItemBlockHeight() {
        // A missing value is scaled from 0.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("insideItemBlockHeight")));
    }

    /**
     * @return - the insideItemBlockInterval
     */
    public int getInsideItemBlockInterval() {
        // The interval is a plain count and is not scaled; a missing or invalid value gives 0.
        return Util.zeroIfNotValid(expandKey("insideItemBlockInterval"));
    }

    /**
     * @return {@code true} if this list block script specifies an anchor to bottom
     */
    @Override
    public boolean isAnchorToBottom() {
        return Util.getBool(expandKey("anchorToBottom"));
    }

    /**
     * More Item Image key
     *
     * @return the more item image
     */
    @Override
    public String getMoreItemImage() {
        return expandKey("moreItemImage");
    }

    /**
     * @return the ListBlocks's moreItemCropImage
     */
    @Override
    public String getMoreItemImageCrop() {
        return expandKey("moreItemImageCrop");
    }

    @Override
    public String getMoreItemImageGravity() {
        return expandKey("moreItemImageGravity");
    }

    /**
     * @return always null, no reload image is used
     */
    @Override
    public String getReloadImage() {
        // Always null.
        return null;
    }

    /**
     * @return the ListBlocks's reloadTextColor property
     */
    @Override
    public int getReloadTextColor() {
        return Util.parseColor(expandKey("reloadTextColor"));
    }

    @Override
    public String getHightlistedBackgroundColorHEX() {
        String highlightedBackgroundColor = expandKey("highlightedBackgroundColor");
        // Null and empty both become "".
        if (highlightedBackgroundColor == null || highlightedBackgroundColor.length() == 0) {
            highlightedBackgroundColor = "";
        }
        return highlightedBackgroundColor;
    }

    /**
     * Get the backgroundColor parsed into an int
     *
     * @return The parsed int value of the backgroud color
     */
    @Override
    public int getHightlightedBackgroundColor() {
        String bg = Util.blankIfNull(expandKey("highlightedBackgroundColor"));
        // A blank value gives 0 without parsing.
        return (bg.length() == 0) ? 0 : Util.parseColor(bg);
    }
}

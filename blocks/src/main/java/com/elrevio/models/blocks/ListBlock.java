package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.ListSetting;
import com.elrevio.util.Util;

import java.util.ArrayList;

/**
 * Model for the "list" block; each getter reads one attribute key, so renaming a key string
 * changes which configured value is read.
 */
public class ListBlock extends Block {

    @Override
    public String getType() {
        // This type string identifies the block kind, and subclasses return their own value.
        return "list";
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
    public DataSourcePath getFeed() {
        // Reads the raw attribute rather than expandKey, so the path is passed on unexpanded,
        // matching the entry added in getDataSourcePaths.
        return new DataSourcePath(mAttributesMap.get("dataSource"));
    }

    /**
     * Row Height key
     *
     * @return the RowHeight
     */
    public int getRowHeight() {
        // An absent or invalid value gives 0, and 0 is returned unscaled so it still means "no
        // fixed height".
        int rowHeight = Util.zeroIfNotValid(expandKey("rowHeight"));
        return rowHeight == 0 ? 0 : AppResource.getInstance().getScaledDimension(rowHeight);
    }

    /**
     * Row BackgroundImage key
     *
     * @return the Row BackgroundImage
     */
    public String getRowBackgroundImage() {
        return expandKey("rowBackgroundImage");
    }

    /**
     * Row Background Image Crop key
     *
     * @return row background image crop
     */
    public String getRowBackgroundImageCrop() {
        return expandKey("rowBackgroundImageCrop");
    }

    public String getRowBackgroundImageGravity() {
        return expandKey("rowBackgroundImageGravity");
    }

    /**
     * Row Separator Color key
     *
     * @return the RowSeparatorColor
     */
    public int getRowSeparatorColor() {
        return Util.parseColor(expandKey("rowSeparatorColor"));
    }

    /**
     * The height of the padding between list items
     *
     * @return height in pixels
     */
    public int getInterItemHeight() {
        return Util.zeroIfNotValid(expandKey("interItemHeight"));
    }

    /**
     * Image Height key
     *
     * @return the ImageHeight
     */
    public int getImageHeight() {
        // Unlike getRowHeight, a zero here still goes through getScaledDimension.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("imageHeight")));
    }

    /**
     * Image Margin key
     *
     * @return the ImageMargin
     */
    public int getImageMargin() {
        // The margin is returned unscaled, unlike the image height and widths.
        return Util.zeroIfNotValid(expandKey("imageMargin"));
    }

    public boolean hasLeftOverlayImage() {
        // Presence is tested on the raw attribute, so an entry that expands to empty still counts
        // as present.
        return !TextUtils.isEmpty(mAttributesMap.get("leftOverlayImage"));
    }

    public String getLeftOverlayImage() {
        return Util.blankIfNull(expandKey("leftOverlayImage"));
    }

    public String getLeftOverlayImageCrop() {
        return expandKey("leftOverlayImageCrop");
    }

    public String getLeftOverlayImageGravity() {
        return expandKey("leftOverlayImageGravity");
    }

    /**
     * Left Image key
     *
     * @return the Left Image
     */
    public String getLeftImage() {
        return Util.blankIfNull(expandKey("leftImage"));
    }

    /**
     * Left Image Crop key
     *
     * @return the LeftImage crop
     */
    public String getLeftImageCrop() {
        return expandKey("leftImageCrop");
    }

    public String getLeftImageGravity() {
        return expandKey("leftImageGravity");
    }

    /**
     * Left Loading image key
     *
     * @return the Left Loading image
     */
    public String getLeftLoadingImage() {
        return Util.blankIfNull(expandKey("leftLoadingImage"));
    }

    /**
     * Left Loading Image Crop key
     *
     * @return the LeftLoadingImage crop
     */
    public String getLeftLoadingImageCrop() {
        return expandKey("leftLoadingImageCrop");
    }

    public String getLeftLoadingImageGravity() {
        return expandKey("leftLoadingImageGravity");
    }

    /**
     * Left PlaceHolder Image key
     *
     * @return the Left PlaceHolder Image
     */
    public String getLeftPlaceHolderImage() {
        return Util.blankIfNull(expandKey("leftPlaceholderImage"));
    }

    /**
     * Left PlaceHolder Image Crop key
     *
     * @return the LeftPlaceholderImage crop
     */
    public String getLeftPlaceholderImageCrop() {
        return expandKey("leftPlaceholderImageCrop");
    }

    public String getLeftPlaceholderImageGravity() {
        return expandKey("leftPlaceholderImageGravity");
    }

    /**
     * Left Image Width key
     *
     * @return the LeftImageWidth
     */
    public int getLeftImageWidth() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("leftImageWidth")));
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
     * Right Image Crop key
     *
     * @return the RightImage crop
     */
    public String getRightImageCrop() {
        return expandKey("rightImageCrop");
    }

    public String getRightImageGravity() {
        return expandKey("rightImageGravity");
    }

    /**
     * Right Loading image key
     *
     * @return the Right Loading image
     */
    public String getRightLoadingImage() {
        return Util.blankIfNull(expandKey("rightLoadingImage"));
    }

    /**
     * Right Loading Image Crop key
     *
     * @return the RightLoadingImage crop
     */
    public String getRightLoadingImageCrop() {
        return expandKey("rightLoadingImageCrop");
    }

    public String getRightLoadingImageGravity() {
        return expandKey("rightLoadingImageGravity");
    }

    /**
     * Listblock visited background color
     */
    public int getRowVisitedBackgroundColor() {
        // Empty means no visited color and gives 0; otherwise the key is expanded a second time to
        // parse the color.
        return TextUtils.isEmpty(expandKey("rowVisitedBackgroundColor")) ? 0 :
                Util.parseColor(expandKey("rowVisitedBackgroundColor"));
    }

    /**
     * Right Image Width key
     *
     * @return the RightImageWidth
     */
    public int getRightImageWidth() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("rightImageWidth")));
    }

    /**
     * Left Images key
     *
     * @return true if the Left Images are present, else false
     */
    public boolean hasLeftImages() {
        // Checks the raw "leftImage" attribute, so a value that expands to blank still reports
        // true here.
        return Util.blankIfNull(mAttributesMap.get("leftImage")).length() > 0;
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
     * @return disclosure image expanded image crop
     */
    public String getDisclosureIndicatorImageCrop() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImageCrop"));
    }

    public String getDisclosureIndicatorImageGravity() {
        return Util.blankIfNull(expandKey("disclosureIndicatorImageGravity"));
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
        // A missing font key gives null rather than a default FontSpec, so callers must check for
        // null.
        return (value != null) ? new FontSpec(value) : null;
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {
        // Appends this block's own data source to the paths gathered by the superclass; a null
        // entry is added when "dataSource" is unset.
        ArrayList<String> paths = super.getDataSourcePaths();
        paths.add(mAttributesMap.get("dataSource"));
        return paths;
    }


    /**
     * List block top item
     *
     * @return {@code true} if this list block has a top item
     */
    public boolean topItemBlockExists() {
        // Tests the raw attribute; getTopItemBlockId reads the expanded value instead.
        return !TextUtils.isEmpty(mAttributesMap.get("topItemBlock"));
    }

    /**
     * @return top item block id
     */
    public String getTopItemBlockId() {
        return expandKey("topItemBlock");
    }

    /**
     * @return top item block height
     */
    public int getTopItemBlockHeight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("topItemBlockHeight")));
    }

    /**
     * @return {@code true} if this list block has a bottom item
     */
    public boolean bottomItemBlockExists() {
        return !TextUtils.isEmpty(mAttributesMap.get("bottomItemBlock"));
    }

    /**
     * @return bottom item block id
     */
    public String getBottomItemBlockId() {
        return expandKey("bottomItemBlock");
    }

    /**
     * @return bottom item block height
     */
    public int getBottomItemBlockHeight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("bottomItemBlockHeight")));
    }

    /**
     * @return {@code true} if this list block script specifies an anchor to bottom
     */
    public boolean isAnchorToBottom() {
        return Util.getBool(expandKey("anchorToBottom"));
    }

    /**
     * More Item Image key
     *
     * @return the more item image
     */
    public String getMoreItemImage() {
        return expandKey("moreItemImage");
    }

    /**
     * @return the ListBlocks's moreItemCropImage
     */
    public String getMoreItemImageCrop() {
        return expandKey("moreItemImageCrop");
    }

    public String getMoreItemImageGravity() {
        return expandKey("moreItemImageGravity");
    }

    /**
     * @return always null, no reload image is used
     */
    public String getReloadImage() {
        // Always null.
        return null;
    }

    /**
     * @return the ListBlocks's reloadTextColor property
     */
    public int getReloadTextColor() {
        return Util.parseColor(expandKey("reloadTextColor"));
    }

    public String getHightlistedBackgroundColorHEX() {
        String highlightedBackgroundColor = expandKey("highlightedBackgroundColor");
        // Null and empty both become "", so callers never receive null.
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
    public int getHightlightedBackgroundColor() {
        String bg = Util.blankIfNull(expandKey("highlightedBackgroundColor"));
        // A blank value gives 0 instead of being handed to parseColor.
        return (bg.length() == 0) ? 0 : Util.parseColor(bg);
    }
}

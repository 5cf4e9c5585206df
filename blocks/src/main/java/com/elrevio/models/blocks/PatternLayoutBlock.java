package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.models.other.settings.PatternLayoutSetting;
import com.elrevio.util.Util;

/**
 * The Pattern Layout block
 */
public class PatternLayoutBlock extends Block {

    @Override
    public String getType() {
        return "patternLayout";
    }

    @Override
    public Class getSettingClass() {
        return PatternLayoutSetting.class;
    }

    /**
     * The data source for the pattern layout.
     */
    public DataSourcePath getDataSource() {
        // Expands the value, while getDataSourceString returns the raw attribute.
        return new DataSourcePath(expandKey("dataSource"));
    }

    public String getDataSourceString() {
        return mAttributesMap.get("dataSource");
    }

    /**
     * the layout direction.  Defaults to horizontal
     */
    public boolean isVerticalLayout() {
        // Only "vertical" in any case counts as vertical; blank or anything else is horizontal.
        return Util.blankIfNull(expandKey("layoutDirection")).equalsIgnoreCase("vertical");
    }

    public boolean isHorizontal() {
        // Always the inverse of isVerticalLayout.
        return !isVerticalLayout();
    }

    /**
     * the amount that two blocks can interleave when layoutDirection is "horizontal"
     *
     * @return the overlap in scaled pixels
     */
    public int getLayoutOverLap() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("layoutOverlap")));
    }

    /**
     * Whether to show a data loading indicator during the initial feed load
     */
    public boolean doesShowDataLoadingIndicator() {
        return Util.getBool(expandKey("showDataLoadingIndicator"));
    }

    /**
     * Whether paging is enabled
     */
    public boolean isPagingEnabled() {
        return Util.getBool(expandKey("pagingEnabled"));
    }

    /**
     * Indicate whether the first record displayed should track the person's place in the data
     * source.
     */
    public boolean doesTrackDataSourcePosition() {
        return Util.getBool(expandKey("trackDataSourcePosition"));
    }

    /**
     * The scaled size of the inner right margin
     *
     * @return size in pixels
     */
    public int getInnerMarginRight() {
        // Missing margins are scaled from 0.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginRight")));
    }

    /**
     * The scaled size of the inner left margin
     *
     * @return size in pixels
     */
    public int getInnerMarginLeft() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginLeft")));
    }

    /**
     * The height in pixels of the inner top margin
     *
     * @return height in pixels
     */
    public int getInnerMarginTop() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginTop")));
    }

    /**
     * The height in pixels of the inner bottom margin
     *
     * @return height in pixels
     */
    public int getInnerMarginBottom() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginBottom")));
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
        return (value != null) ? new FontSpec(value) : null;
    }

    /**
     * The more item image
     */
    public String getMoreItemImage() {
        return expandKey("moreItemImage");
    }

    /**
     * The more item cropped image
     */
    public String getMoreItemImageCrop() {
        return expandKey("moreItemImageCrop");
    }

    public String getMoreItemImageGravity() {
        return expandKey("moreItemImageGravity");
    }

    // additional properties specific to pattern layout

    public String getFirstBlockID() {
        return expandKey("firstBlock");
    }

    public boolean isCentered() {
        return Util.getBool(expandKey("center"));
    }

    public int getBlocksInPattern() {
        // A missing or invalid value gives 0.
        return Util.zeroIfNotValid(expandKey("blocks"));
    }

    /**
     * The configured record number is 1-based; returns it as a 0-based index
     */
    public int getDataSourceStartRecord() {
        int dataSourceStartRecord = Util.zeroIfNotValid(expandKey("dataSourceStartRecord"));
        // Converts the 1-based setting to a 0-based index; for example, 3 becomes 2. Both 0 and 1
        // give index 0, so a value of 0 never becomes -1.
        return (dataSourceStartRecord == 0) ? 0 : dataSourceStartRecord - 1;
    }

    /**
     * the fixed extent for the first block of the pattern layout
     *
     * @return the scaled extent
     */
    public int getFirstBlockExtent() {
        int firstBlockExtent = Util.zeroIfNotValid(expandKey("firstBlockExtent"));
        // Zero is scaled too; the V04_01 subclass returns -1 instead.
        return AppResource.getInstance().getScaledDimension(firstBlockExtent);
    }

    /**
     * @return disableRefreshOptimization
     */
    public boolean disableRefreshOptimization() {
        return Util.getBool(expandKey("disableRefreshOptimization"));
    }
}

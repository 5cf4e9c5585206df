/*
 * Exposes the pattern layout's attributes as typed values, each read through expandKey and then
 * converted: flags with Util.getBool, counts with zeroIfNotValid, and pixel sizes with
 * zeroIfNotValid followed by AppResource scaling. Per-cell settings are read by PatternSetting,
 * linked through getSettingClass.
 */
package com.es.customlayouts.pattern.v420;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

public class PatternBlock extends Block {

    @Override
    public String getType() {
        // Type identifier returned for this block.
        return "patternLayout4.20";
    }

    @Override
    public Class getSettingClass() {
        return PatternSetting.class;
    }

    public DataSourcePath getDataSource(){

        // Uses the expanded value, unlike getDataSourceString, which returns the raw attribute as
        // stored.
        return new DataSourcePath(expandKey("dataSource"));
    }

    public String getDataSourceString(){
        return mAttributesMap.get("dataSource");
    }

    public boolean isVerticalLayout(){
        // A missing value becomes blank and compares false, so only "vertical" in any letter case
        // selects vertical layout.
        return Util.blankIfNull(expandKey("layoutDirection")).equalsIgnoreCase("vertical");
    }

    public boolean isHorizontal(){
        // Anything not vertical, including an absent attribute, counts as horizontal.
        return !isVerticalLayout();
    }

    public int getLayoutOverLap(){
        // Invalid or missing input becomes 0 before scaling, so it yields a scaled zero.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("layoutOverlap")));
    }

    public boolean doesShowDataLoadingIndicator(){
        return Util.getBool(expandKey("showDataLoadingIndicator"));
    }

    public boolean isPagingEnabled(){ return Util.getBool(expandKey("pagingEnabled"));
    }

    public boolean doesTrackDataSourcePosition() {
        return Util.getBool(expandKey("trackDataSourcePosition"));
    }

    public int getInnerMarginRight(){
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginRight")));
    }

    public int getInnerMarginLeft(){
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginLeft")));
    }

    public int getInnerMarginTop(){
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginTop")));
    }

    public int getInnerMarginBottom(){
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginBottom")));
    }

    public String getEmptyResultText(){
        return Util.blankIfNull(expandKey("emptyResultText"));
    }

    public FontSpec getEmptyResultFontSpec(){
        String text = expandKey("emptyResultFont");
        // Returns null instead of a FontSpec when the attribute is absent.
        return text != null ? new FontSpec(text) : null;
    }

    public String getMoreItemImage(){
        return expandKey("moreItemImage");
    }

    public String getMoreItemImageCrop(){
        return expandKey("moreItemImageCrop");
    }

    public String getMoreItemImageGravity(){
        return expandKey("moreItemImageGravity");
    }

    public String getFirstBlockID() {
        return expandKey("firstBlock");
    }

    public boolean isCentered() {
        return Util.getBool(expandKey("center"));
    }

    public int getBlocksInPattern() {
        return Util.zeroIfNotValid(expandKey("blocks"));
    }

    public int getDataSourceStartRecord() {
        int key = Util.zeroIfNotValid(expandKey("dataSourceStartRecord"));
        // Shifts a positive configured record down by one, e.g. 5 gives 4, while 0 or an invalid
        // value stays 0.
        return (key == 0) ? key : --key;
    }

    public int getFirstBlockExtent() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("firstBlockExtent")));
    }


    public boolean disableRefreshOptimization() {
        return Util.getBool(expandKey("disableRefreshOptimization"));
    }
}

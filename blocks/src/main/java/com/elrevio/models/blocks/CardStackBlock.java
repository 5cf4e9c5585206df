/*
 * Defines a card stack block with type "cardStack" that uses CardStackSetting. It names the block
 * used for each card, its data source, background image settings and fill color. Every inner
 * margin and card dimension is read as an integer through zeroIfNotValid and then scaled by
 * AppResource.getScaledDimension. The expanded dataSource value becomes a DataSourcePath.
 */
package com.elrevio.models.blocks;

import android.graphics.Color;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.settings.CardStackSetting;
import com.elrevio.util.Util;

public class CardStackBlock extends Block {

    @Override
    public String getType() {
        return "cardStack";
    }

    @Override
    public Class getSettingClass() {
        return CardStackSetting.class;
    }

    public String getCardBlock() {
        return Util.blankIfNull(expandKey("cardBlock"));
    }

    public DataSourcePath getDataSource() {
        // The data source is expanded before it is wrapped, so template tags in the path are
        // resolved first.
        return new DataSourcePath(expandKey("dataSource"));
    }

    public String getBackGroundImage() {
        return Util.blankIfNull(expandKey("backgroundImage"));
    }

    public String getBackGroundImageCrop() {
        return Util.blankIfNull(expandKey("backgroundImageCrop"));
    }

    @Override
    public int getFillColor() {
        // Color.parseColor throws IllegalArgumentException on a blank or malformed fill color,
        // so such values fall back to a transparent fill.
        try {
            return Color.parseColor(Util.blankIfNull(expandKey("fillColor")));
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    @Override
    public String getName() {
        // The name is re-read from the expanded name attribute and returned blank instead of null.
        return Util.blankIfNull(expandKey("name"));
    }

    @Override
    public String getBackgroundImageGravity() {
        return Util.blankIfNull(expandKey("backgroundImageGravity"));
    }

    public int getInnerMarginTop() {
        // The four inner margins share one pattern: read an integer with zeroIfNotValid, then
        // scale it.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginTop")));
    }

    public int getInnerMarginBottom() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginBottom")));
    }

    public int getInnerMarginLeft() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginLeft")));
    }

    public int getInnerMarginRight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("innerMarginRight")));
    }

    public int getCardWidth() {
        // Card width comes from the cardBlockWidth attribute, not from the block's own width.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cardBlockWidth")));
    }

    public int getCardHeight() {
        // Card height is taken from the block's general height attribute.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("height")));
    }

    public int getCardBlockOffset() {
        // The offset between stacked cards is scaled like the other dimensions.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(expandKey("cardBlockOffset")));
    }

}

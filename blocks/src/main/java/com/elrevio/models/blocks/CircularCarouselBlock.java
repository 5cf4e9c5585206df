/*
 * Defines a 3D circular carousel block with type "circularCarousel3D" and no setting class. It
 * reads the data source, image source and height, caption text and font, and radius from expanded
 * attributes.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

public class CircularCarouselBlock extends Block {

    @Override
    public String getType() {
        return "circularCarousel3D";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }


    public DataSourcePath getDataSource() {
        return new DataSourcePath(expandKey("dataSource"));
    }

    public String getImage() {
        return Util.blankIfNull(expandKey("imageSource"));
    }

    public int getImageHeight() {
        // Image height is returned as a plain integer and is not passed through
        // getScaledDimension.
        return Util.zeroIfNotValid(expandKey("imageHeight"));
    }

    public boolean hasCaption() {
        // Captions count as present when the raw attribute is non-empty, checked before any
        // expansion.
        return !TextUtils.isEmpty(mAttributesMap.get("caption"));
    }

    public String getCaption() {
        return Util.blankIfNull(expandKey("caption"));
    }

    public FontSpec getCaptionFontSpec() {
        // This returns null when captionFont expands to null.
        FontSpec fontSpec = null;
        String font = expandKey("captionFont");
        if (font != null) {
            fontSpec = new FontSpec(font);
        }
        return fontSpec;
    }

    public float getRadius() {
        // The radius is read as a float through zeroFloatIfNotValid.
        return Util.zeroFloatIfNotValid(expandKey("radius"));
    }
}

/*
 * Describes a grid of thumbnails fed from a data source, with settings for its images, captions
 * and layout. There are loading, overlay and placeholder images, each with its own crop and
 * gravity. Captions have a font, colors, a line count and margins, and the grid has an aspect
 * ratio and a column count. Some values are read raw from mAttributesMap and others through
 * expandKey; the raw ones are the data source, the overlay and caption presence checks, every
 * margin and the column count. Every margin is scaled with getScaledDimension, and
 * getDataSourcePaths adds the raw data source path to the base list.
 */
package com.elrevio.models.blocks;

import android.text.TextUtils;
import android.view.Gravity;

import com.elrevio.AppResource;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

import java.util.ArrayList;

public class ThumbnailsBlock extends Block {

    @Override
    public String getType() {
        return "thumbnails";
    }

    @Override
    public Class getSettingClass() { return null;}

    /**
     * Built from the raw attribute rather than expandKey, the same value that getDataSourcePaths
     * adds.
     */
    public DataSourcePath getDataSource()           { return new DataSourcePath(mAttributesMap.get("dataSource")); }
    public String getImageSource() {
        return expandKey("imageSource");
    }
    public String getImageCrop() {
        return expandKey("imageCrop");
    }
    public String getImageGravity() {
        return expandKey("imageGravity");
    }
    public String getLoadingImageSource() {
        return expandKey("loadingImage");
    }
    public String getLoadingImageCrop() {
        return expandKey("loadingImageCrop");
    }
    public String getLoadingImageGravity() {
        return expandKey("loadingImageGravity");
    }

    public boolean hasOverlayImage() {
        // Tests the raw attribute, while getOverlayImage expands it, so an overlay whose
        // expression expands to nothing still counts as present.
        return !TextUtils.isEmpty(mAttributesMap.get("overlayImage"));
    }
    public String getOverlayImage() {
        return Util.blankIfNull(expandKey("overlayImage"));
    }
    public String getOverlayImageCrop() {
        return expandKey("overlayImageCrop");
    }
    public String getOverlayImageGravity() {
        return expandKey("overlayImageGravity");
    }
    public String getPlaceHolderImage() {
        return Util.blankIfNull(expandKey("placeholderImage"));
    }
    public String getPlaceholderImageCrop() {
        return expandKey("placeholderImageCrop");
    }
    public String getPlaceholderImageGravity() {
        return expandKey("placeholderImageGravity");
    }

    public boolean hasCaptions() {
        String s = mAttributesMap.get("caption");
        // Needs raw caption text and an expanded captionPosition other than exactly "None"; a
        // lowercase "none" still shows captions.
        return !TextUtils.isEmpty(s) && !"None".equals(getCaptionPosition());
    }

    public String getCaption() {
        return Util.blankIfNull(expandKey("caption"));
    }

    public int getCaptionGravity() {
        String s = Util.blankIfNull(expandKey("captionAlignment"));
        // Ignores case; anything other than right or center, including blank, gives LEFT.
        return (s.equalsIgnoreCase("right")) ? Gravity.RIGHT
                : (s.equalsIgnoreCase("center")) ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT;
    }
    public String getCaptionPosition() {
        return Util.blankIfNull(expandKey("captionPosition"));
    }
    public FontSpec getCaptionFontSpec() {
        String s = expandKey("captionFont");
        return (s != null) ? new FontSpec(s) : null;
    }

    public int getCaptionBackgroundColor() {
        return Util.parseColor(expandKey("captionBackgroundColor"));
    }

    public double getHeightScale() {
        String s = Util.blankIfNull(expandKey("aspectRatio"));
        // Matching ignores case, so "Portrait" gives 1.33; a blank or unmatched aspectRatio gives
        // 1.0.
        return s.equalsIgnoreCase("rectangle")
                ? 0.75 // 3 : 4
                : s.equalsIgnoreCase("portrait")
                ? 1.33 // 4 : 3
                : 1.0;  // 4 : 4
    }

    public int getCaptionLines() {
        int captionLines = Util.zeroIfNotValid(expandKey("captionLines"));
        // A result of 0 becomes 1, so a zero value still asks for one caption line.
        return captionLines == 0 ? 1 : captionLines;
    }

    public int getCaptionTextMarginLeft() {
        // The raw attribute value is scaled, as is every margin below, so the margins follow the
        // device scale.
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionTextMarginLeft")));
    }

    public int getCaptionTextMarginTop() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionTextMarginTop")));
    }

    public int getCaptionTextMarginRight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionTextMarginRight")));
    }

    public int getCaptionTextMarginBottom() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionTextMarginBottom")));
    }

    public int getCaptionBkgrdMarginLeft() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionBackgroundMarginLeft")));
    }

    public int getCaptionBkgrdMarginTop() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionBackgroundMarginTop")));
    }

    public int getCaptionBkgrdMarginRight() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionBackgroundMarginRight")));
    }

    public int getCaptionBkgrdMarginBottom() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("captionBackgroundMarginBottom")));
    }

    public int getMargin() {
        return AppResource.getInstance().getScaledDimension(Util.zeroIfNotValid(mAttributesMap.get("margin")));
    }

    public int getImageAcross() {
        // Clamped so that a zero value still gives one image across.
        return Math.max(Util.zeroIfNotValid(mAttributesMap.get("imagesAcross")), 1);
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {
        // Appends the raw dataSource path to the list the base class returns, then returns that
        // list.
        ArrayList<String> paths = super.getDataSourcePaths();
        paths.add(mAttributesMap.get("dataSource"));
        return paths;
    }
}

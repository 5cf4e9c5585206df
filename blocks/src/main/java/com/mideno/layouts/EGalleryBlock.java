/*
 * Reads gallery settings from the block's attributes through expandKey. Sub-block names come back
 * as raw strings, missing ad-targeting text as blank strings, and a missing latitude or longitude
 * as the BLANK_FLOAT sentinel. getDataSourcePaths adds the gallery list and detail data sources to
 * the paths the parent block reports.
 */
package com.mideno.layouts;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;
import com.mideno.ads.DFPAdBaseBlock;

import java.util.ArrayList;

public class EGalleryBlock extends DFPAdBaseBlock {

    /**
     * Sentinel that getDFPTargetingLat and getDFPTargetingLon return when their key is absent, so
     * callers can tell "unset" apart from a real coordinate such as 0.0.
     */
    public static float BLANK_FLOAT = -9999.9f;

    @Override
    public Class getSettingClass() { return null; }

    @Override
    public String getType() { return "egallery"; }

    public DataSourcePath getGalleryListDataSource() {
        return new DataSourcePath(expandKey("galleryListDataSource"));
    }

    public String getImageBlock() {
        return expandKey("image");
    }

    public String getCaptionBlock() {
        return expandKey("caption");
    }

    public String getNextGalleryBlock() {
        return expandKey("nextGallery");
    }

    public String getDFPTargetingContentUrl() {
        String tmpString = expandKey("dfpTargetingContentUrl");
        return Util.blankIfNull(tmpString);
    }

    public String getDFPTargetingKeyword() {
        String tmpString = expandKey("dfpTargetingKeyword");
        return Util.blankIfNull(tmpString);
    }

    public String getDFPTargetingCustomTargeting() {
        String tmpString = expandKey("dfpTargetingCustomTargeting");
        return Util.blankIfNull(tmpString);
    }

    public float getDFPTargetingLat() {
        String tmpString = expandKey("dfpTargetingLat");
        // A missing key gives BLANK_FLOAT. A present value is parsed as is, so "40.7" gives 40.7f,
        // and text that is not a number makes Float.parseFloat throw NumberFormatException.
        return (tmpString == null) ? BLANK_FLOAT : Float.parseFloat(tmpString);
    }

    public float getDFPTargetingLon() {
        String tmpString = expandKey("dfpTargetingLon");
        return (tmpString == null) ? BLANK_FLOAT : Float.parseFloat(tmpString);
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {
        ArrayList<String> paths = super.getDataSourcePaths();
        // Both gallery paths are read straight from mAttributesMap rather than through expandKey
        // like the getters.
        paths.add(mAttributesMap.get("galleryListDataSource"));
        paths.add(mAttributesMap.get("galleryDetailDataSource"));
        return paths;
    }
}

package com.mideno.layouts.articlelayout;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;
import com.mideno.ads.DFPAdBaseBlock;
import com.mideno.layouts.EGalleryBlock;

import java.util.ArrayList;

/**
 * Article pager: one page per row of the article list, optionally preceded by a featured article,
 * with DFP ad pages every ad interval and an optional DFP banner below the pager.
 */
public class EArticleLayoutBlock extends DFPAdBaseBlock {

    /**
     * Must stay equal to EGalleryBlock's, because the gallery compares its targeting values with
     * this one.
     */
    public static float BLANK_FLOAT = EGalleryBlock.BLANK_FLOAT;

    /**
     * The pager adapter casts this block's settings to EArticleLayoutSetting, so they must be
     * parsed as that class.
     */
    @Override
    public Class getSettingClass() {
        return EArticleLayoutSetting.class;
    }

    @Override
    public String getType() {
        return "earticlelayout";
    }

    public DataSourcePath getArticleListDataSource() {
        // The key is expanded before it becomes a path.
        return new DataSourcePath(expandKey("articleListDataSource"));
    }

    public DataSourcePath getFeaturedArticleDataSource() {
        return new DataSourcePath(expandKey("featuredArticleDataSource"));
    }

    /**
     * Expanded against the current row; the page shows the block of the setting whose match value
     * equals it.
     */
    public String getMatchExpression() {
        // Blank when unset, never null, so the equals test in the pager adapter can compare it
        // directly.
        return Util.blankIfNull(expandKey("matchExpression"));
    }

    public boolean isFromFeaturedArticle() {
        return Util.getBool(expandKey("isFromFeaturedArticle"));
    }

    public boolean startAtFirstPosition() {
        return Util.getBool(expandKey("startAtFirstPosition"));
    }

    public boolean enableImmersionMode() {
        return Util.getBool(expandKey("enableImmersionMode"));
    }

    public boolean enablePagerTab() {
        return Util.getBool(expandKey("enablePagerTab"));
    }

    public String getDFPBannerAdUnit() {
        return Util.blankIfNull(expandKey("dfpBannerAdUnit"));
    }

    public String getDFPBannerAdSizes() {
        return Util.blankIfNull(expandKey("dfpBannerAdSizes"));
    }

    public String getAppIndexingArticleUrl() {
        return Util.blankIfNull(expandKey("appIndexingArticleUrl"));
    }

    public String getAppIndexingArticleTitle() {
        return Util.blankIfNull(expandKey("appIndexingArticleTitle"));
    }

    public String getAppIndexingArticleDescription() {
        return Util.blankIfNull(expandKey("appIndexingArticleDescription"));
    }

    public String getDFPTargetingContentUrl() {
        return Util.blankIfNull(expandKey("dfpTargetingContentUrl"));
    }

    public String getDFPTargetingKeyword() {
        return Util.blankIfNull(expandKey("dfpTargetingKeyword"));
    }

    public String getDFPTargetingCustomTargeting() {
        return Util.blankIfNull(expandKey("dfpTargetingCustomTargeting"));
    }

    /**
     * Returns BLANK_FLOAT when unset; a non-numeric value throws NumberFormatException.
     */
    public float getDFPTargetingLat() {
        String tmpString = expandKey("dfpTargetingLat");
        return (tmpString == null) ? BLANK_FLOAT : Float.parseFloat(tmpString);
    }

    /**
     * Like getDFPTargetingLat: BLANK_FLOAT when unset, NumberFormatException when the value is not
     * numeric.
     */
    public float getDFPTargetingLon() {
        String tmpString = expandKey("dfpTargetingLon");
        return (tmpString == null) ? BLANK_FLOAT : Float.parseFloat(tmpString);
    }

    /**
     * Adds both article sources, so the controller refreshes when either has loaded.
     */
    @Override
    public ArrayList<String> getDataSourcePaths() {
        ArrayList<String> paths = super.getDataSourcePaths();
        // The raw attribute values are added here, not the expanded ones the getters above return.
        for (String key : new String[]{"articleListDataSource", "featuredArticleDataSource"}) {
            // Keys missing from the attributes are skipped, so only configured sources are
            // watched.
            if (mAttributesMap.get(key) != null) {
                paths.add(mAttributesMap.get(key));
            }
        }
        return paths;
    }
}

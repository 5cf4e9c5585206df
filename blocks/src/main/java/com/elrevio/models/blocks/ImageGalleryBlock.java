/*
 * Describes an image gallery. It gives the feed data source, the image key, the tap layer id and
 * AdMarvel interstitial ad settings. It also derives a slideshow delay in milliseconds, and that
 * delay also decides looping.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

public class ImageGalleryBlock extends AbstractGalleryBlock {
    @Override
    public String getType() {
        return "imageGallery";
    }
    @Override
    public Class getSettingClass() {
        return null;
    }

    public DataSourcePath getFeed() {
        return new DataSourcePath(expandKey("dataSource"));
    }
    public String getImage() {
        return expandKey("image");
    }
    public boolean showsInterstitialAds() {
        return Util.getBool(expandKey("showInterstitialAds"));
    }
    public int getAdFrequency() {
        // Invalid or missing values give 0.
        return Util.zeroIfNotValid(expandKey("adFrequency"));
    }
    public String getAdMarvelPublisherId() {
        return Util.blankIfNull(expandKey("adMarvelPublisherId"));
    }
    public String getAdMarvelSiteId() {
        return Util.blankIfNull(expandKey("adMarvelSiteId"));
    }
    public String getLayerId() {
        return  expandKey("onTapLayer");
    }
    public int getSlideShowDelay(){
        // Converts seconds to milliseconds: "3" gives 3000, and an invalid value gives 0.
        return Util.zeroIfNotValid(expandKey("slideShowDelay"))*1000;//seconds to millis
    }
    public boolean isInifiteLoop(){
        // Any nonzero delay turns looping on; 0 or an invalid delay leaves it off.
        return getSlideShowDelay() != 0 ;
    }
}

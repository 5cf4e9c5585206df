package com.elrevio.models.blocks;

import android.text.TextUtils;

import com.elrevio.util.Util;

/**
 * Defines a base class for ad blocks. It maps the adType attribute onto a two-value enum and reads
 * whether the ad starts collapsed.
 */
public abstract class AdBlockAbstract extends Block {

    public enum AD_TYPE {
        Banner,
        Interstitial;

        /**
         * Only a case-insensitive match of "Interstitial" gives Interstitial. Null, empty or any
         * other text falls back to Banner, so "interstitial" maps to Interstitial while "popup"
         * maps to Banner.
         */
        public static AD_TYPE getAdType(String adType) {

            if (!TextUtils.isEmpty(adType)) {
                if (AD_TYPE.Interstitial.name().equalsIgnoreCase(adType)) {
                    return AD_TYPE.Interstitial;
                }
            }
            return Banner;
        }
    }

    public boolean isCollapsedToStart() {
        // Matching ignores case, so "Collapsed" and "COLLAPSED" both start the ad collapsed. Any
        // other value, including unset, does not.
        return Util.blankIfNull(expandKey("initialDisplayBehavior")).equalsIgnoreCase("collapsed");
    }

    public AD_TYPE getAdType() {
        return AD_TYPE.getAdType(expandKey("adType"));
    }
}

/*
 * Extends ImageBlock with an appearance animation choice and flags for pinch-to-zoom and for
 * keeping the last image while loading.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class ImageV4_01Block extends ImageBlock {
    @Override
    public String getType() {
        return "imageV4.01";
    }

    public String getAppearanceAnimation(){
        // "none" in any case yields null, meaning no animation; every other value yields "fade".
        return getAttribute("appearanceAnimation").equalsIgnoreCase("none") ? null : "fade";
    }
    public boolean enablePinchToZoom() {
        return Util.getBool(expandKey("enablePinchToZoom"));
    }
    public boolean keepLastImageBeforeLoading(){
        return Util.getBool(expandKey("keepLastImageBeforeLoading"));
    }
}

/*
 * Zoomable image block tagged "zoomableImage" with no setting class. It exposes the image source,
 * maximum zoom, top alignment and a flag for hiding zoom controls.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class ZoomableImageBlock extends Block
{
    @Override
    public String getType() {
        return "zoomableImage";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    public String getImageSource() { return Util.blankIfNull(expandKey("imageSource")); }
    /**
     * A maximumScale that comes out as 0 falls back to 5.
     */
    public int getMaximumScale() { int i = Util.zeroIfNotValid(expandKey("maximumScale")); return (i == 0) ? 5 : i; }
    public boolean isAlignTop() { return Util.blankIfNull(expandKey("alignment")).equalsIgnoreCase("top"); }
    public boolean hideZoomControls() { return Util.getBool(expandKey("hideZoomControls")); }
}

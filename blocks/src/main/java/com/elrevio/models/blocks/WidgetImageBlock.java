/*
 * Widget image block tagged "androidWidgetImage" that exposes only its image source.
 */
package com.elrevio.models.blocks;

import com.elrevio.util.Util;

public class WidgetImageBlock extends Block
{
    @Override
    public String getType() {
        return "androidWidgetImage";
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    /**
     * Trims the source and encodes only spaces, so " my pic.png " becomes "my%20pic.png".
     */
    public String getImageSource() {
        String imageSource = Util.blankIfNull(expandKey("imageSource"));
        return imageSource.trim().replace(" ", "%20");
    }

}

/*
 * Defines a base class for gallery blocks. It reads caption settings through expandKey and adds
 * the gallery's own data source path to the list the superclass builds. It reports no setting
 * class and a fixed corner radius of 0.
 */
package com.elrevio.models.blocks;

import com.elrevio.models.other.FontSpec;
import com.elrevio.util.Util;

import java.util.ArrayList;

public abstract class AbstractGalleryBlock extends Block {

    public int getRoundCornerPx() {
        return 0;
    }

    public boolean hasCaptions() {
        // The raw, unexpanded caption attribute is tested here. A caption made only of template
        // tags still counts as present.
        String oldCaptions = mAttributesMap.get("caption");

        // The position check is case-sensitive, so only exactly "None" turns captions off.
        return oldCaptions != null && oldCaptions.length() != 0 && !"None".equals(getCaptionPosition());
    }

    public String getCaption() {
        return Util.blankIfNull(expandKey("caption"));
    }

    public String getCaptionPosition() {
        return Util.blankIfNull(expandKey("captionPosition"));
    }

    public FontSpec getCaptionFontSpec() {
        // The result stays null when captionFont expands to null, so callers must handle a missing
        // font.
        FontSpec fontSpec = null;
        String font = expandKey("captionFont");
        if (font != null) {
            fontSpec = new FontSpec(font);
        }
        return fontSpec;
    }

    public int getCaptionBackgroundColor() {
        return Util.parseColor(expandKey("captionBackgroundColor"));
    }

    public boolean tapToHideShowCaption() {
        return Util.getBool(expandKey("tapToHideShowCaption"));
    }

    @Override
    public Class getSettingClass() {
        return null;
    }

    @Override
    public ArrayList<String> getDataSourcePaths() {
        ArrayList<String> paths = super.getDataSourcePaths();
        // The raw dataSource attribute is appended unexpanded. It is added even when the attribute
        // is absent.
        paths.add(mAttributesMap.get("dataSource"));
        return paths;
    }

}

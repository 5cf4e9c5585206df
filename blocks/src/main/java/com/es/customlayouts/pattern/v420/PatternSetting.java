/*
 * Reads the settings of one cell in a pattern layout from its attribute map, converting values
 * through Util helpers. Offsets are read with no default, while cell width and height fall back to
 * a scaled 50 when the configured value comes out as zero.
 */
package com.es.customlayouts.pattern.v420;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.HashMap;

public class PatternSetting extends Setting {
    private static String TAG = PatternSetting.class.getSimpleName();

    public PatternSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getBlock() {
        return Util.blankIfNull(expandKey("block"));
    }

    @Override
    public int getInstance(){
        return Util.zeroIfNotValid(expandKey("instance"));
    }

    public boolean doesIgnoresDataSource(){
        return Util.getBool(expandKey("ignoresDataSource"));
    }

    public int getTopOffset(){
        return Util.getHeight(expandKey("topOffset"));
    }

    public int getLeftOffset(){
        return Util.getWidth(expandKey("leftOffset"));
    }

    public int getWidth() {
        int width = Util.getWidth(expandKey("cellWidth"));
        if (width == 0) {
            // The fallback goes through scaling, so the returned pixels can differ from the 50
            // named in the warning; height below follows the same rule.
            width = AppResource.getInstance().getScaledDimension(50);
            LogMgr.warn(TAG, "Cell Width is empty for Pattern Layout Block. Defaulting to 50");
        }
        return width;
    }

    public int getHeight() {
        int height = Util.getHeight(expandKey("cellHeight"));
        if (height == 0) {
            height = AppResource.getInstance().getScaledDimension(50);
            LogMgr.warn(TAG, "Cell Height is empty for Pattern Layout Block. Defaulting to 50");
        }
        return height;
    }
}

/*
 * Reads a pattern layout's cell block, instance, data source flag, grid offsets and cell size.
 * Offsets and sizes are converted by Util.getWidth and Util.getHeight. A cell size of 0 falls back
 * to 50 scaled by AppResource and logs a warning.
 */
package com.elrevio.models.other.settings;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.util.HashMap;

public class PatternLayoutSetting extends Setting {

    private static String TAG = PatternLayoutSetting.class.getSimpleName();

    public PatternLayoutSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getBlock() {
        return Util.blankIfNull(expandKey("block"));
    }

    /**
     * Overrides Setting.getInstance with a lenient, expanded parse that gives 0 instead of
     * throwing.
     */
    public int getInstance(){
        return Util.zeroIfNotValid(expandKey("instance"));
    }

    public boolean doesIgnoresDataSource() {
        return Util.getBool(expandKey("ignoresDataSource"));
    }

    /**
     * Top offset for the grid.
     */
    public int getTopOffset() {
        return Util.getHeight(expandKey("topOffset"));
    }

    /**
     * Left offset for the grid.
     */
    public int getLeftOffset() {
        return Util.getWidth(expandKey("leftOffset"));
    }

    public int getWidth() {
        int width = Util.getWidth(expandKey("cellWidth"));
        // Zero is treated as unset here, so a configured cell width of 0 is always replaced by the
        // scaled default.
        if (width == 0) {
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

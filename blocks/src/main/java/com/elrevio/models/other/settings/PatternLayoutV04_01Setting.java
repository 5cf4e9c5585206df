/*
 * Pattern layout variant that converts offsets and cell sizes with Util.getWidthV2 and
 * Util.getHeightV2. A result of -100, rather than 0, triggers the fallback: offsets become 0 and
 * sizes become 50 scaled by AppResource, with a warning.
 */
package com.elrevio.models.other.settings;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.util.HashMap;

public class PatternLayoutV04_01Setting extends PatternLayoutSetting {

    /**
     * Hides the parent's TAG, so warnings logged here carry this subclass's name.
     */
    private static String TAG = PatternLayoutV04_01Setting.class.getSimpleName();

    public PatternLayoutV04_01Setting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    /**
     * Top offset for the grid; 0 when not set.
     */
    @Override
    public int getTopOffset() {
        // The top offset is parsed with the height parser, getHeightV2.
        int offset = Util.getHeightV2(expandKey("topOffset"));
        return (offset == -100) ? 0 : offset;
    }

    /**
     * Left offset for the grid; 0 when not set.
     */
    @Override
    public int getLeftOffset() {
        int offset = Util.getWidthV2(expandKey("leftOffset"));
        return (offset == -100) ? 0 : offset;
    }

    @Override
    public int getWidth() {
        int width = Util.getWidthV2(expandKey("cellWidth"));
        // Only -100 triggers the fallback, so unlike the parent, a parsed width of 0 is returned
        // as 0.
        if(width == -100){
            width = AppResource.getInstance().getScaledDimension(50);
            LogMgr.warn(TAG, "Cell Width is empty for Pattern Layout Block. Defaulting to 50");
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = Util.getHeightV2(expandKey("cellHeight"));
        // As with width, a parsed height of 0 is kept.
        if(height == -100){
            height = AppResource.getInstance().getScaledDimension(50);
            LogMgr.warn(TAG, "Cell Height is empty for Pattern Layout Block. Defaulting to 50");
        }
        return height;
    }
}

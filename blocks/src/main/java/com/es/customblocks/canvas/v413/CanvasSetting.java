/*
 * Reads a canvas child's placement from its expanded attributes. It returns the block id and
 * instance, the cell size and four edge offsets converted through Util's width and height helpers,
 * and three rotation angles normalized into 0–359.
 */
package com.es.customblocks.canvas.v413;

import android.text.TextUtils;

import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.HashMap;

public class CanvasSetting extends Setting {

    public CanvasSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    /**
     * An empty or missing id is returned as null rather than an empty string.
     */
    public String getBlockId() {
        String blkId = expandKey("block");
        return TextUtils.isEmpty(blkId) ? null : blkId;
    }

    /**
     * A missing instance gives -1. Any other value goes through zeroIfNotValid.
     */
    public int getInstance() {
        String instStr = expandKey("instance");
        return TextUtils.isEmpty(instStr) ? -1 : Util.zeroIfNotValid(instStr);
    }

    public int cellWidth() {
        return getDimensionWidth("cellWidth");
    }

    public int cellHeight() {
        return getDimensionHeight("cellHeight");
    }

    public int topOffset() {
        return getDimensionHeight("edgeConstraintsTop");
    }

    public int leftOffset() {
        return getDimensionWidth("edgeConstraintsLeft");
    }

    public int rightOffset() {
        return getDimensionWidth("edgeConstraintsRight");
    }

    public int bottomOffset() {
        return getDimensionHeight("edgeConstraintsBottom");
    }

    private int getDimensionHeight(String key) {
        return Util.getHeightV2(expandKey(key));
    }

    private int getDimensionWidth(String key) {
        return Util.getWidthV2(expandKey(key));
    }

    public int getRotateX() {
        int rotateX = Util.zeroIfNotValid(expandKey("rotateX"));
        return cleanAngle(rotateX);
    }

    public int getRotateY() {
        int rotateY = Util.zeroIfNotValid(expandKey("rotateY"));
        return cleanAngle(rotateY);
    }

    public int getRotateZ() {
        int rotateZ = Util.zeroIfNotValid(expandKey("rotateZ"));
        return cleanAngle(rotateZ);
    }

    /**
     * Java's % keeps the dividend's sign, so negatives are shifted up. For example, -90 gives 270,
     * 450 gives 90 and 720 gives 0.
     */
    private int cleanAngle(int temp) {
        temp = temp % 360;
        if (temp < 0) {
            temp += 360;
        }
        return temp;
    }

}

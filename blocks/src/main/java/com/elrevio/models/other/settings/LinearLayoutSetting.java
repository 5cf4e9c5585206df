/*
 * Describes one child of a linear layout: the block to place and its length, where the lengthUnit
 * attribute selects how getDimension reads that length.
 */
package com.elrevio.models.other.settings;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.elrevio.AppResource;
import com.elrevio.util.Util;

import java.util.HashMap;
import java.util.Map;

public class LinearLayoutSetting extends Setting {

    public static enum DIMENSION_TYPE {FIXED, PERCENT, CONTENT, WEIGHT}
    /**
     * Keys are lowercase and the lookup is case-sensitive, so "Percent" is not found and
     * getDimensionType falls back to FIXED; "flexible" maps to WEIGHT.
     */
    private static Map<String, DIMENSION_TYPE> DT_MAP = new HashMap<String, DIMENSION_TYPE>();

    static {
        DT_MAP.put("fixed", DIMENSION_TYPE.FIXED);
        DT_MAP.put("content", DIMENSION_TYPE.CONTENT);
        DT_MAP.put("flexible", DIMENSION_TYPE.WEIGHT);
        DT_MAP.put("percent", DIMENSION_TYPE.PERCENT);
    };

    public LinearLayoutSetting(HashMap<String, String> attributesMap) {
        super(attributesMap);
    }

    public String getBlock() {
        return Util.blankIfNull(expandKey("block"));
    }
    public int getDimension() {
        String length =  expandKey("length");
        // An empty length defaults to 10. PERCENT and WEIGHT return the number truncated to an
        // int, so "33.7" gives 33. CONTENT returns WRAP_CONTENT, and FIXED scales the value
        // through AppResource.
        float d = TextUtils.isEmpty(length) ? 10 : Util.zeroFloatIfNotValid(length);
        DIMENSION_TYPE type = getDimensionType();
        return (type == DIMENSION_TYPE.PERCENT || type == DIMENSION_TYPE.WEIGHT) ? (int) d :
                (type == DIMENSION_TYPE.CONTENT) ? ViewGroup.LayoutParams.WRAP_CONTENT : AppResource.getInstance().getScaledDimension((int) d);
    }

    public DIMENSION_TYPE getDimensionType() {
        DIMENSION_TYPE type = DT_MAP.get(Util.blankIfNull(expandKey("lengthUnit")));
        return type == null ? DIMENSION_TYPE.FIXED : type;
    }
}

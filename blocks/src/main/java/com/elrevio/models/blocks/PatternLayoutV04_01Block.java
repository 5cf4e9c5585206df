/*
 * Keeps the pattern layout's attribute getters but reports type "patternLayoutV4.1" and its own
 * settings class, and marks an unset first-block extent with -1.
 */
package com.elrevio.models.blocks;

import com.elrevio.AppResource;
import com.elrevio.models.other.settings.PatternLayoutV04_01Setting;
import com.elrevio.util.Util;

public class PatternLayoutV04_01Block extends PatternLayoutBlock {

    @Override
    public String getType() {
        return "patternLayoutV4.1";
    }

    @Override
    public Class getSettingClass() {
        return PatternLayoutV04_01Setting.class;
    }

    /**
     * the fixed extent for the first block of the pattern layout
     *
     * @return -1 or exact value
     */
    @Override
    public int getFirstBlockExtent() {

        int firstBlockExtent = Util.zeroIfNotValid(expandKey("firstBlockExtent"));
        // A zero result, including an explicit 0, yields -1 here, where the parent would return
        // the scaled zero.
        if (firstBlockExtent == 0) {
            return -1;
        }

        return AppResource.getInstance().getScaledDimension(firstBlockExtent);
    }
}

/*
 * Setting built from an attribute map that exposes a match value and selector markup, both read
 * through expandKey and blankIfNull.
 */
package com.mideno.layouts.article;

import com.elrevio.models.other.settings.Setting;
import com.elrevio.util.Util;

import java.util.HashMap;

public class EArticleSetting extends Setting {

    public EArticleSetting(HashMap<String, String> attributesMap){
        super(attributesMap);
    }

    public String getMatchValue(){
        return Util.blankIfNull(expandKey("matchValue"));
    }

    public String getMarkup(){
        return Util.blankIfNull(expandKey("articleListSelectorMarkup"));

    }
}

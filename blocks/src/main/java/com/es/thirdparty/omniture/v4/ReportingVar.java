/*
 * Holds one reporting variable read from a configuration map: its name, a template expression and
 * whether it is dynamic. Missing name or expression entries become blank strings.
 */
package com.es.thirdparty.omniture.v4;

import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.HashMap;

public class ReportingVar {

    static final String NAME = "name", EXPR = "expression", DYNAMIC = "dynamic";

    private String mName;
    private String mExpr;
    private boolean mIsDynamic;

    private String mValue;

    public ReportingVar(HashMap<String,String> hash) {
        mName = Util.blankIfNull(hash.get(NAME));
        mExpr = Util.blankIfNull(hash.get(EXPR));
        mIsDynamic = Util.getBool(hash.get(DYNAMIC));
    }

    public String getValue() {
        // A dynamic variable expands its template again on each call; any other variable expands
        // once and returns the cached result after that.
        if (mIsDynamic) {
            return Template.expand(mExpr);
        } else {
            if (mValue == null) {
                mValue = Template.expand(mExpr);
            }
            return mValue;
        }
    }
    public String getName() {
        return mName;
    }
}

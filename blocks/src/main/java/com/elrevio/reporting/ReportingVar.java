/*
 * Holds one reporting variable read from a configuration dictionary: its name, a template
 * expression, an optional event it belongs to, and whether it is dynamic. getValue turns the
 * expression into a value with Template.expand. A dynamic variable is re-expanded on each call;
 * any other is expanded once and the result reused.
 */
package com.elrevio.reporting;

import com.elrevio.util.Template;
import com.elrevio.util.Util;

import java.util.HashMap;

public class ReportingVar
{
    private static final String EXPR = "expression";
    private static final String NAME = "name";
    private static final String EVENT = "event";
    private static final String DYNAMIC = "dynamic";

    private String mName;
    private String mExpr;
    private String mEvent;
    private String mValue;
    private boolean mIsDynamic;

    public ReportingVar(HashMap<String, String> inDict)
    {
        mName = Util.blankIfNull(inDict.get(NAME));
        mExpr = Util.blankIfNull(inDict.get(EXPR));
        mEvent = Util.blankIfNull(inDict.get(EVENT));
        // The "dynamic" flag is read by Util.getBool, so a missing entry follows that helper's
        // default.
        mIsDynamic = Util.getBool(inDict.get(DYNAMIC));
    }

    public String getValue()
    {
        String value;
        // Dynamic values follow whatever Template.expand yields at call time, for example per
        // tracked hit in OmnitureReportingMgr.
        if (mIsDynamic)
        {
            value = Template.expand(mExpr);
        } else
        {
            // static values are expanded once and cached
            if (mValue == null)
            {
                // If expand returns null, the cache stays empty and expansion runs again on the
                // next call.
                mValue = Template.expand(mExpr);
            }
            value = mValue;
        }
        return value;
    }

    public String getName()
    {
        return mName;
    }


    public String getEvent()
    {
        return mEvent;
    }
}

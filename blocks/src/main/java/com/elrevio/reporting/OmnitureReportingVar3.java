/*
 * Extends ReportingVar by sorting the variable name into prop, eVar, hier, pageName or a default
 * kind, and for the first three it parses the slot number that follows the four-letter prefix.
 * Matching is case-insensitive, and getNum and getTrackingType expose the results.
 */
package com.elrevio.reporting;

import java.util.HashMap;
import java.util.Locale;

public class OmnitureReportingVar3 extends ReportingVar
{
    protected enum TrackingType {Evar, Prop, Hier, PageName, Default}

    private int mNum;
    protected TrackingType mType;

    public OmnitureReportingVar3(HashMap<String, String> inDict)
    {
        super(inDict);

        // Locale.US keeps lowercasing stable across device locales, so "eVar5" and "EVAR5" both
        // read as "evar5".
        String name = getName().toLowerCase(Locale.US);

        if (name.startsWith("prop")) {
            mType = TrackingType.Prop;
        } else if (name.startsWith("evar")) {
            mType = TrackingType.Evar;
        } else if (name.startsWith("hier")) {
            mType = TrackingType.Hier;
        } else if (name.equals("pagename")) {
            mType = TrackingType.PageName;
        } else {
            mType = TrackingType.Default;
        }

        // PageName and Default names leave mNum at 0.
        if (mType == TrackingType.Default || mType == TrackingType.PageName) {
            return;
        }

        // prop/evar/hier names carry their number after the 4-letter prefix
        mNum = Integer.parseInt(name.substring(4, name.length()));
    }

    public int getNum()
    {
        return mNum;
    }

    public TrackingType getTrackingType()
    {
        return mType;
    }
}

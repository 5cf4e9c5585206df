/*
 * Manager that getReportingMgr returns for omniture version "3"; it reports the OMNITURE_3X type
 * and otherwise keeps the empty ReportingMgr defaults.
 */
package com.elrevio.reporting;

import java.util.HashMap;

public class Omniture_3X_ReportingMgr extends ReportingMgr
{
    public Omniture_3X_ReportingMgr(HashMap<String, String> inAttributes)
    {

    }

    @Override
    public String getType()
    {
        return ReportingMgr.OMNITURE_3X;
    }
}

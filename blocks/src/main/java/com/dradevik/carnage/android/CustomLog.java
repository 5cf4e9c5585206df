/*
 * Writes debug-only log lines, each message wrapped in start and end markers, with an optional tag
 * that defaults to "DEBUG".
 */
package com.dradevik.carnage.android;

import android.util.Log;

public class CustomLog
{

    public static void logDebug(String logTitle, String logMessage)
    {
        // BuildConfig.DEBUG is a compile-time flag, so release builds skip the call to Log.d
        // entirely.
        if (BuildConfig.DEBUG)
        {
            Log.d(logTitle, "--(DEBUG LOG START)--\n" + logMessage + "\n--(DEBUG LOG END)--");
        }
    }

    public static void logDebug(String logMessage)
    {
        CustomLog.logDebug("DEBUG", logMessage);
    }

}

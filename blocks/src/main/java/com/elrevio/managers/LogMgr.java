package com.elrevio.managers;

import android.util.Log;

/**
 * The app's logger: every line goes out under one logcat tag, APPLICATION_LOG_PREFIX, with the
 * caller's tag at the start of the message, so the debug WebServer can tail the app's own log.
 */
public class LogMgr {

    public static final String APPLICATION_LOG_PREFIX = "ElreVio";

    public static boolean isLoggable(int level) {
        // This checks the shared tag rather than the caller's, so one log level setting governs
        // every class.
        return Log.isLoggable(APPLICATION_LOG_PREFIX, level);
    }

    public static void error(String tag, String msg) {
        Log.e(APPLICATION_LOG_PREFIX, line(tag, msg));
    }

    public static void error(String tag, Throwable e) {
        // String.valueOf turns a null throwable into "null" instead of throwing.
        Log.e(APPLICATION_LOG_PREFIX, line(tag, String.valueOf(e)), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(APPLICATION_LOG_PREFIX, line(tag, msg), e);
    }

    public static void warn(String tag, String msg) {
        Log.w(APPLICATION_LOG_PREFIX, line(tag, msg));
    }

    public static void warn(String tag, Throwable e) {
        Log.w(APPLICATION_LOG_PREFIX, line(tag, String.valueOf(e)), e);
    }

    public static void info(String tag, String msg) {
        Log.i(APPLICATION_LOG_PREFIX, line(tag, msg));
    }

    public static void info(String tag, Throwable e) {
        Log.i(APPLICATION_LOG_PREFIX, line(tag, String.valueOf(e)), e);
    }

    public static void debug(String tag, String msg) {
        Log.d(APPLICATION_LOG_PREFIX, line(tag, msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(APPLICATION_LOG_PREFIX, line(tag, msg));
    }

    private static String line(String tag, String msg) {
        // For example, tag "HttpManager" and message "done" give "[HttpManager] done".
        return "[" + tag + "] " + msg;
    }
}

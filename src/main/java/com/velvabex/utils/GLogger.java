/*
 * Logging helpers that format a message with String.format and write it to the Android log under
 * one shared tag, only while GlobalGameConfig reports debug mode.
 */
package com.velvabex.utils;

import android.util.Log;

public class GLogger {
    private static final String TAG = "VELVABEX_GAME";

    public static void v(String format, Object... args) {
        // When debug is off, the message is never formatted, so a format string that does not
        // match its arguments throws only in debug mode.
        if (GlobalGameConfig.isDebug()) Log.v(TAG, String.format(format, args));
    }

    public static void w(String format, Object... args) {
        if (GlobalGameConfig.isDebug()) Log.w(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        if (GlobalGameConfig.isDebug()) Log.e(TAG, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        if (GlobalGameConfig.isDebug()) Log.d(TAG, String.format(format, args));
    }
}

/*
 * Thin wrapper over android.util.Log. The methods taking a tag and text pass both through
 * unchanged. The methods without arguments log under the fixed tag JPush, either with empty text
 * or with a fixed phrase.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class Logger2 {
    private static final String TAG = "JPush";

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * These carry no details, so only the level and the tag show in the log.
     */
    public static void verbose() {
        Log.v(TAG, "");
    }

    public static void debug() {
        Log.d(TAG, "");
    }

    public static void info() {
        Log.i(TAG, "");
    }

    public static void warn() {
        Log.w(TAG, "");
    }

    public static void error() {
        Log.e(TAG, "");
    }

    public static void failure() {
        Log.e(TAG, "failed");
    }

    public static void networkError() {
        Log.e(TAG, "network error");
    }

    public static void downloadError() {
        Log.e(TAG, "download error");
    }
}

/*
 * Writes one debug log line under the tag AMapNavi, made by appending each argument's string form
 * in order with no separator.
 */
package com.amap.api.navi.logger;

import android.util.Log;

/**
 * 调试日志，参数依次拼接成一行。
 */
public class Logger {
    public static void d(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Log.d("AMapNavi", sb.toString());
    }
}

/*
 * Logs a caught exception as a warning naming the class and method. Once init has stored SDK info,
 * the SDK name and version are put in front.
 */
package com.amap.api.col;

import android.content.Context;
import android.util.Log;

/**
 * 记录捕获到的异常，标明出错的类和方法。
 */
public class ErrorReporter {
    private static SdkInfo sdkInfo;

    /**
     * The context is ignored; only the SdkInfo is kept, in a static shared by every caller.
     */
    public static void init(Context context, SdkInfo info) {
        sdkInfo = info;
    }

    public static void reportException(Throwable e, String className, String methodName) {
        report(e, className, methodName);
    }

    public static void report(Throwable e, String className, String methodName) {
        String sdk = sdkInfo == null ? "" : sdkInfo.getName() + " " + sdkInfo.getVersion() + " ";
        Log.w("ErrorReporter", sdk + className + "." + methodName, e);
    }
}

/*
 * Looks the key up under com.amap.api.apikey in the application's meta-data. It returns an empty
 * string when there is no meta-data, no such key, or the lookup throws. Any error is logged
 * through ErrorReporter.
 */
package com.amap.api.col;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 从应用清单的 meta-data 读取 API key；没有时返回空串。
 */
public class ApiKeyHelper {
    private static final String META_KEY = "com.amap.api.apikey";

    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString(META_KEY);
            return key == null ? "" : key;
        } catch (Throwable e) {
            ErrorReporter.report(e, "ApiKeyHelper", "getKey(Context context)");
            return "";
        }
    }

    /**
     * Same result as getKey.
     */
    public static String getApiSdkKey(Context context) {
        return getKey(context);
    }
}

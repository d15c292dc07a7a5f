/*
 * Keeps one Context in a static for resource lookups. init must run before getResources, which
 * throws NullPointerException before init or after release. inflate uses the given activity, not
 * the stored context.
 */
package com.amap.api.col;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 导航资源的入口，保存应用的 Context。
 */
public class ResourceManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static View inflate(Activity activity, int layoutId, ViewGroup root) {
        return activity.getLayoutInflater().inflate(layoutId, root);
    }

    public static void release() {
        sContext = null;
    }
}

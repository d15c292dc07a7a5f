package com.amap.api.col;

import android.content.Context;

/**
 * 导航资源的入口，保存应用的 Context。
 */
public class ResourceManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}

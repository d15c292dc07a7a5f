/*
 * Takes the value from the full getAll map, so it comes back with the type it was stored as and
 * the caller must cast it.
 */
package com.hy.estation.untils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    /**
     * 读取应用的默认SharedPreferences中key的值, 没有时返回defaultObject
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value != null ? value : defaultObject;
    }
}

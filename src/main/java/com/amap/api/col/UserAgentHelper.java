/*
 * Supplies a fixed navigation SDK user agent with the Android release appended. It builds an HTTP
 * proxy from the JVM system properties when a host is set.
 */
package com.amap.api.col;

import android.content.Context;
import android.os.Build;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 请求的 User-Agent 与代理（取自系统的 http.proxyHost/http.proxyPort 设置）。
 */
public class UserAgentHelper {
    public static String getUserAgent() {
        return "AMAP_SDK_Android_NAVI_1.8.0 (Android " + Build.VERSION.RELEASE + ")";
    }

    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // A missing or empty host, or a missing port, means a direct connection. A port that is
        // not a number makes parseInt throw NumberFormatException.
        if (host == null || host.length() == 0 || port == null) {
            return null;
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
    }
}

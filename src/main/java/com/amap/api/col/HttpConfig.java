/*
 * Connect and read timeouts kept as plain statics, 20 s each until set. The setters do no range
 * check, and HttpURLConnection takes 0 as no timeout.
 */
package com.amap.api.col;

/**
 * 网络请求的超时设置（毫秒），HttpClient 使用。
 */
public class HttpConfig {
    private static int connectionTimeout = 20000;
    private static int soTimeout = 20000;

    public static int getConnectionTimeout() {
        return connectionTimeout;
    }

    public static void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public static int getSoTimeout() {
        return soTimeout;
    }

    public static void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }
}

/*
 * Sets 30 s connect and read timeouts and the cache choice on a connection, before it connects.
 */
package cn.jpush.android.util;

import java.net.HttpURLConnection;

public final class HttpUtil {
    public static void configure(HttpURLConnection connection, boolean useCaches) {
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(useCaches);
    }
}

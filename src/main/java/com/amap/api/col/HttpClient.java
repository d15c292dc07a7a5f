/*
 * Sends one POST per call on a new connection. It can rewrite http to https, then applies the
 * HttpConfig timeouts, the headers and an optional proxy, writes the body, and reads the whole
 * response into memory. Any status other than 200 becomes an AuthException, and the finally block
 * disconnects in every case.
 */
package com.amap.api.col;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 通过 HttpURLConnection 发送 POST 请求，超时取自 HttpConfig。
 */
public class HttpClient {
    private final boolean https;

    private HttpClient(boolean https) {
        this.https = https;
    }

    public static HttpClient getInstance(boolean https) {
        return new HttpClient(https);
    }

    /**
     * @return 应答正文
     * @throws AuthException 应答不是 200 时
     */
    public byte[] post(HttpRequestParams params) throws Exception {
        // Only a leading http: is replaced; https: URLs and other schemes pass unchanged.
        String url = https ? params.url.replaceFirst("^http:", "https:") : params.url;
        URL u = new URL(url);
        // A null proxy uses the default connection route.
        HttpURLConnection conn = (HttpURLConnection) (params.proxy != null ? u.openConnection(params.proxy) : u.openConnection());
        try {
            // Timeouts are read on each request, so a change in HttpConfig applies from the next
            // call.
            conn.setConnectTimeout(HttpConfig.getConnectionTimeout());
            conn.setReadTimeout(HttpConfig.getSoTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (params.headers != null) {
                for (Map.Entry<String, String> h : params.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            // A null body still sends a POST with an empty body.
            out.write(params.body != null ? params.body : new byte[0]);
            out.close();
            // Redirects and errors such as 404 both throw here, with the code in the message, and
            // no response body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AuthException("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads in 4 KB chunks until end of stream; the whole response is held in memory.
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}

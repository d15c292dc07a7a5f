/*
 * Mutable set of request parts, filled by setters and read by HttpClient through package-private
 * fields. HttpClient accepts null headers, body or proxy.
 */
package com.amap.api.col;

import java.net.Proxy;
import java.util.Map;

/**
 * 一次 POST 请求的地址、头、正文和代理。
 */
public class HttpRequestParams {
    String url;
    Map<String, String> headers;
    byte[] body;
    Proxy proxy;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }
}

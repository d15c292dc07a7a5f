/*
 * Immutable holder whose three final fields are set once by the constructor, with no null checks.
 */
package com.amap.api.col;

/**
 * 鉴权服务返回的凭据：类型、地址和消息。
 */
public class AuthParams {
    public final String type;
    public final String url;
    public final String message;

    public AuthParams(String type, String url, String message) {
        this.type = type;
        this.url = url;
        this.message = message;
    }
}

/*
 * Checked exception carrying only a message, thrown by HttpClient and SdkInfoBuilder.
 */
package com.amap.api.col;

/**
 * 鉴权或网络请求失败
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}

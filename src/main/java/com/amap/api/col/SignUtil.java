/*
 * Appends a millisecond timestamp and the MD5 hex digest of params plus that timestamp, so a=1
 * becomes a=1&ts=<ms>&scode=<32 hex digits>.
 */
package com.amap.api.col;

import java.security.MessageDigest;

/**
 * 请求参数签名：加上时间戳和 MD5 摘要。
 */
public class SignUtil {
    public static String sign(String params) throws Exception {
        // The same ts string goes into the digest and into the output.
        String ts = String.valueOf(NaviUtil.getCurrentTime());
        byte[] digest = MessageDigest.getInstance("MD5").digest((params + "&ts=" + ts).getBytes("UTF-8"));
        return params + "&ts=" + ts + "&scode=" + NaviUtil.toHexString(digest);
    }
}

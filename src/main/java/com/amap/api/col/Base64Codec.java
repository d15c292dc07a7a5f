package com.amap.api.col;

import java.util.Base64;

/**
 * transform 自身可逆：Base64 文本被解码，其他文本被编码。
 */
public class Base64Codec {
    public static String transform(byte[] data) throws Exception {
        try {
            return new String(Base64.getDecoder().decode(data), "utf-8");
        } catch (IllegalArgumentException notBase64) {
            return Base64.getEncoder().encodeToString(data);
        }
    }
}

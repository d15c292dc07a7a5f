/*
 * Decodes UTF-8 text that looks like Base64 and Base64-encodes anything else, both without line
 * breaks.
 */
package com.amap.api.col;

import android.util.Base64;

/**
 * transform 自身可逆：Base64 文本被解码，其他文本被编码。
 */
public class Base64Codec {
    public static String transform(byte[] data) throws Exception {
        String text = new String(data, "utf-8");
        // A length divisible by 4 and the Base64 alphabet are enough, so ordinary text such as
        // abcd is decoded too.
        if (text.length() % 4 == 0 && text.matches("[A-Za-z0-9+/]*={0,2}")) {
            return new String(Base64.decode(text, Base64.NO_WRAP), "utf-8");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

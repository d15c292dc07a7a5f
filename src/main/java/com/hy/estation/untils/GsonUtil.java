/*
 * Turns a JSON string into an object of the given class.
 */
package com.hy.estation.untils;

import com.google.gson.Gson;

public class GsonUtil {
	public static <T> T parse(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}

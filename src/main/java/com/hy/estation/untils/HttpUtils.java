/*
 * Sends a form-encoded POST on a new thread and passes the reply body, or an error text, to a
 * CallResult. getInstance lazily makes one shared instance under the class lock. Request builds
 * the body from the map and reads the whole reply as UTF-8. However the request ends, it posts the
 * dismissal of the optional ProgressDialog to the main looper. Both callbacks run on the worker
 * thread.
 */
package com.hy.estation.untils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hy.estation.impl.CallResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：参数以表单方式 POST，在子线程中请求并回调 CallResult
 */
public class HttpUtils {
	private static HttpUtils instance;

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/**
	 * @param msg    加载框文字
	 * @param isShow 是否显示加载框
	 */
	public void Request(Context context, String msg, boolean isShow,
			final Map<String, Object> map, final String url,
			final CallResult callResult) {
		final ProgressDialog dialog = isShow ? ProgressDialog.show(context, null, msg) : null;
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder params = new StringBuilder();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						if (params.length() > 0) {
							params.append('&');
						}
						// Keys and values are URL-encoded as UTF-8 and joined with '&' in the
						// map's iteration order, so {a=1, b=x y} becomes a=1&b=x+y; a null value
						// is sent as the text null.
						params.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.getOutputStream().write(params.toString().getBytes("UTF-8"));
					// Any status but 200 becomes an IOException, so ResultFail receives text such
					// as "java.io.IOException: HTTP 404".
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					callResult.ResultSuccess(out.toString("UTF-8"));
				} catch (IOException e) {
					callResult.ResultFail(e.toString());
				} finally {
					if (dialog != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				}
			}
		}.start();
	}
}

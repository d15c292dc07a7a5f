/*
 * Builds a form-encoded POST with the SDK user agent and the system proxy, and puts the action
 * into the URL as a query parameter. The scheme is not rewritten. Failures are only logged, so run
 * never throws to the executor thread.
 */
package com.amap.api.col;

import android.content.Context;

import com.amap.api.navi.ITBTControl;
import com.amap.api.navi.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 把一次导航动作（如 "cr" 算路）和签名参数 POST 到日志地址，在 RequestExecutor 的线程里运行。
 */
public class UploadRequest implements Runnable {
    private final Context context;
    private final String url;
    private final String action;
    private final byte[] body;

    public UploadRequest(ITBTControl control, Context context, String url, int retry, String action,
                         int type, int flag, byte[] body) {
        this.context = context;
        this.url = url;
        this.action = action;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            HttpRequestParams params = new HttpRequestParams();
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("User-Agent", UserAgentHelper.getUserAgent());
            params.setHeaders(headers);
            // The action is appended without encoding, so url must not carry a query yet: url with
            // action cr becomes url?action=cr.
            params.setUrl(url + "?action=" + action);
            params.setBody(body);
            params.setProxy(UserAgentHelper.getProxy(context));
            // false leaves the URL scheme as given, and the response body is discarded.
            HttpClient.getInstance(false).post(params);
        } catch (Throwable e) {
            Logger.d("upload ", action, " failed: ", e);
        }
    }
}

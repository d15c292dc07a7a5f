// Stand-in for the vendor's key (licence) service's credential sender, which can't be had here: it sends nothing.
package com.amap.api.col;

import android.content.Context;

public class AuthSender {
    public static void send(Context context, AuthParams params, SdkInfo sdkInfo) {
    }
}

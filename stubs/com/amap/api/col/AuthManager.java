// Stand-in for the vendor's key (licence) service, which can't be had here. It always refuses: checkAuth
// leaves authStatus 0 with a message for TBTControl's toast.
package com.amap.api.col;

import android.content.Context;

public class AuthManager {
    public static int authStatus = 0;
    public static String authMessage = "";
    private static String authUrl;

    public static void setAuthUrl(String url) {
        authUrl = url;
    }

    public static void checkAuth(Context context, SdkInfo sdkInfo) {
        authStatus = 0;
        authMessage = "Key check refused: the key service is not available";
    }
}

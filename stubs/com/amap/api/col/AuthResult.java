// Stand-in for the vendor's key (licence) service's query, which can't be had here: it always refuses.
package com.amap.api.col;

import android.content.Context;

public class AuthResult {

    public static AuthResultData request(Context context, SdkInfo sdkInfo, String infoSet) throws AuthException {
        throw new AuthException("key service refused");
    }

    public static class AuthResultData {
        public AuthUpdateInfo updateInfo;
        public AuthCredentials credentials;

        public static class AuthUpdateInfo {
            public boolean needUpdate;
        }

        public static class AuthCredentials {
            public String url;
            public String type;
            public String message;
        }
    }
}

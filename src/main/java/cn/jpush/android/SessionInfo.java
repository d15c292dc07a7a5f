package cn.jpush.android;

// The push login in use, set when the push service logs in
public final class SessionInfo {
    private static volatile long uid;
    private static volatile int loginFlag;

    public static void set(long uid, int loginFlag) {
        SessionInfo.uid = uid;
        SessionInfo.loginFlag = loginFlag;
    }

    public static long getUid() {
        return uid;
    }

    public static int getLoginFlag() {
        return loginFlag;
    }
}

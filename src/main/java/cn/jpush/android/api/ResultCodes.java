package cn.jpush.android.api;

// Result codes reported to the app
public final class ResultCodes {
    public static final int TIMEOUT = 1;
}

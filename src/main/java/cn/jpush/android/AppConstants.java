package cn.jpush.android;

// What the push service fills in for the app it runs for
public final class AppConstants {
    public static volatile String packageName;
    public static volatile String appKey;
    // The IM account in use
    public static volatile String imTarget;
}

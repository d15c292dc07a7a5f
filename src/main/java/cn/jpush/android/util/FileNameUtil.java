package cn.jpush.android.util;

public final class FileNameUtil {
    // The extension of the URL's file name, with its dot, or "" when it has none
    public static String getExtension(String url) {
        String name = url.replaceFirst("[?#].*", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}

/*
 * Static helpers for the navigation code, plus two mutable statics that any caller can change: the
 * upload address and the cross display mode. No helper method keeps state between calls.
 */
package com.amap.api.col;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.amap.api.navi.model.NaviLatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * 导航的工具方法
 */
public class NaviUtil {
    /**
     * 采集数据的上传地址
     */
    public static String uploadUrl = "http://apiinit.amap.com/v3/log/upload";
    /**
     * 路口放大图的显示模式，交给驾车引擎
     */
    public static int crossDisplayMode = 1;

    /**
     * Both exception helpers only print the stack trace to standard error.
     */
    public static void handleException(Throwable e) {
        e.printStackTrace();
    }

    public static void logException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Gives model=<device model>;os=<API level>, for example ending in os=30 on API 30.
     */
    public static String getExtraInfo() {
        return "model=" + Build.MODEL + ";os=" + Build.VERSION.SDK_INT;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * @param time 毫秒时间，0 表示当前时间
     */
    public static String formatTime(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        // Because time 0 means now, the epoch itself cannot be formatted.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time == 0 ? getCurrentTime() : time));
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is missing or no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02x gives two digits even for negative bytes: -1 becomes ff and 5 becomes 05.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        // close writes the gzip trailer, so out has to be read after it; reading earlier would
        // give an incomplete stream.
        gz.close();
        return out.toByteArray();
    }

    /**
     * 两点间的球面距离（米）
     */
    public static float calculateDistance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        // Haversine formula on a sphere of radius 6371000 m. h is the squared sine of half the
        // central angle, and the distance is 2R·asin(√h). One degree of latitude comes to about
        // 111195 m.
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static NaviLatLng getCenter(double southLat, double westLng, double northLat, double eastLng) {
        // Plain averages of the bounds: south 30 and north 32 give a latitude of 31.
        return new NaviLatLng((southLat + northLat) / 2, (westLng + eastLng) / 2);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Process-wide singleton that registers itself with LocationManager for GPS fixes and hands each
 * fix to one listener on the main thread. Provider enable and disable both become
 * onGpsStatusChanged, and status changes are ignored.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 从 LocationManager 取 GPS 定位交给监听者；GPS 打开或关闭即为状态变化。
 */
public class GpsProvider implements LocationListener {
    /**
     * Keeps the first caller's LocationManager; later contexts are ignored until destroy clears
     * this.
     */
    private static GpsProvider sInstance;
    private final LocationManager mLocationManager;
    private GpsStatusListener mListener;

    private GpsProvider(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GpsProvider(context);
        }
        return sInstance;
    }

    public void setListener(GpsStatusListener listener) {
        mListener = listener;
    }

    public void start() {
        // One second minimum interval and zero metres minimum distance.
        startPeriodic(1000, 0);
    }

    public void startPeriodic(long timeMills, int distance) {
        // Any earlier registration is removed first, so only the new interval and distance stay in
        // effect.
        mLocationManager.removeUpdates(this);
        // Passing the main looper delivers callbacks on the main thread, whatever thread calls
        // this.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeMills, distance, this,
                Looper.getMainLooper());
    }

    public void stop() {
        mLocationManager.removeUpdates(this);
    }

    public synchronized void destroy() {
        stop();
        mListener = null;
        // The next getInstance builds a new provider, whose listener must be set again.
        sInstance = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (mListener != null) {
            mListener.onGpsStatusChanged();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (mListener != null) {
            mListener.onGpsStatusChanged();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

/*
 * GpsProvider's two callbacks: each GPS fix, and a detail-free GPS on/off notice.
 */
package com.amap.api.navi;

import android.location.Location;

/**
 * GpsProvider 的回调
 */
public interface GpsStatusListener {
    void onLocationChanged(Location location);

    void onGpsStatusChanged();
}

/*
 * Stand-in for the vendor's marker options (part of the map renderer stand-in): where a marker
 * stands and the picture it shows (null for the map's default pin).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class MarkerOptions {

    LatLng position;
    Bitmap icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Bitmap icon) {
        this.icon = icon;
        return this;
    }
}

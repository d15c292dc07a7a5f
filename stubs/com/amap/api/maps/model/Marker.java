/*
 * Stand-in for the vendor's marker overlay (part of the map renderer stand-in): the map keeps it
 * until it is removed. Nothing is drawn.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private LatLng position;
    private Bitmap icon;
    private float rotateAngle;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void remove() {
        map.remove(this);
    }
}

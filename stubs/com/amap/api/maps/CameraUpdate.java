/*
 * Stand-in for the vendor's camera update: a change that turns the current camera into a new one
 * for a map of the given size in pixels.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}

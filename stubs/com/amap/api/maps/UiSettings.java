/*
 * Stand-in for the vendor's map UI settings: it only keeps the flags it is given.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean zoomControls = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}

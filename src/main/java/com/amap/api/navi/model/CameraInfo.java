/*
 * Copies type, speed limit and position out of an engine Camera at construction, so later changes
 * to that Camera do not reach this object.
 */
package com.amap.api.navi.model;

import com.autonavi.tbt.Camera;

/**
 * 路线上的电子眼：类型、限速和位置。
 */
public class CameraInfo {
    private int cameraType;
    private int cameraSpeed;
    private NaviLatLng coord;

    /**
     * A null camera throws NullPointerException on the first field read.
     */
    public CameraInfo(Camera camera) {
        cameraType = camera.m_CameraType;
        cameraSpeed = camera.m_CameraSpeed;
        coord = new NaviLatLng(camera.m_Latitude, camera.m_Longitude);
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}

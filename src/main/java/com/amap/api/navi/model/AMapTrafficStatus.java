/*
 * Read-only pair written by TrafficStatusWrapper in the same package from an engine traffic bar
 * item.
 */
package com.amap.api.navi.model;

/**
 * 路况条的一段：路况状态和长度（米）。
 */
public class AMapTrafficStatus {
    int status;
    int length;

    public int getStatus() {
        return status;
    }

    public int getLength() {
        return length;
    }
}

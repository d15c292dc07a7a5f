/*
 * Copies status and length from an engine traffic bar item into a new AMapTrafficStatus exposed
 * through the public field.
 */
package com.amap.api.navi.model;

import com.autonavi.tbt.TmcBarItem;

/**
 * 把引擎的路况条条目转成 AMapTrafficStatus。
 */
public class TrafficStatusWrapper {
    public AMapTrafficStatus trafficStatus = new AMapTrafficStatus();

    public TrafficStatusWrapper(TmcBarItem item) {
        trafficStatus.status = item.m_Status;
        trafficStatus.length = item.m_Length;
    }
}

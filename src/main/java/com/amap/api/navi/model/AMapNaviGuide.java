/*
 * Read-only holder whose package-private fields are written by NaviGuide in the same package,
 * which copies them from an engine guide item.
 */
package com.amap.api.navi.model;

/**
 * 路线引导信息：一个导航段的名称、长度、时间、转向图标和起点。
 */
public class AMapNaviGuide {
    String name;
    int length;
    int time;
    int iconType;
    NaviLatLng coord;

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }

    public int getIconType() {
        return iconType;
    }

    public NaviLatLng getCoord() {
        return coord;
    }
}

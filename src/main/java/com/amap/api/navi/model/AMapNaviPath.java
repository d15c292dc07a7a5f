/*
 * Describes one planned route: totals, start and end points, way points, steps, the full
 * coordinate list and the map extent. Fields are package-private so RouteResult in the same
 * package can write them, while outside code reads them through getters; wayPointIndex alone is
 * public and can be written directly.
 */
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * 一条规划好的导航路线。RouteResult 填写它的字段。
 */
public class AMapNaviPath {
    int length;
    int time;
    int stepsCount;
    int strategy;
    int tollCost;
    NaviLatLng startPoint;
    NaviLatLng endPoint;
    List<NaviLatLng> wayPoints;
    /**
     * 每个途经点在坐标列表中的下标
     */
    public int[] wayPointIndex;
    /**
     * Both corners start as 0,0 points rather than null; RouteResult hands out these same objects
     * so a caller can set their coordinates in place.
     */
    NaviLatLng northEast = new NaviLatLng();
    NaviLatLng southWest = new NaviLatLng();
    List<AMapNaviStep> steps;
    List<NaviLatLng> coordList;
    LatLngBounds bounds;
    NaviLatLng center;

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getTollCost() {
        return tollCost;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoints() {
        return wayPoints;
    }

    /**
     * Returns the array itself, so writes to it change this path.
     */
    public int[] getWayPointIndex() {
        return wayPointIndex;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public NaviLatLng getCenter() {
        return center;
    }
}

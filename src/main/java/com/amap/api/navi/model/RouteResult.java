/*
 * Write-side front for AMapNaviPath: each setter stores one package-private field of the naviPath
 * it owns, and the getters return that path's own way-point list and corner objects. Nothing here
 * computes or validates, so whoever fills it must keep bounds, center and counts consistent with
 * each other.
 */
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

/**
 * 算路结果：TBTControl 通过它填写 naviPath。
 */
public class RouteResult {
    public AMapNaviPath naviPath = new AMapNaviPath();

    public void setLength(int length) {
        naviPath.length = length;
    }

    public void setTime(int time) {
        naviPath.time = time;
    }

    public void setStepsCount(int stepsCount) {
        naviPath.stepsCount = stepsCount;
    }

    public void setStrategy(int strategy) {
        naviPath.strategy = strategy;
    }

    public void setTollCost(int tollCost) {
        naviPath.tollCost = tollCost;
    }

    public void setStartPoint(NaviLatLng startPoint) {
        naviPath.startPoint = startPoint;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        naviPath.endPoint = endPoint;
    }

    /**
     * Null until setWayPoints is called.
     */
    public List<NaviLatLng> getWayPoints() {
        return naviPath.wayPoints;
    }

    public void setWayPoints(List<NaviLatLng> wayPoints) {
        naviPath.wayPoints = wayPoints;
    }

    /**
     * Returns the path's own preallocated corner, so callers fill it with setLatitude and
     * setLongitude; no setter exists to replace either corner.
     */
    public NaviLatLng getNorthEast() {
        return naviPath.northEast;
    }

    public NaviLatLng getSouthWest() {
        return naviPath.southWest;
    }

    public void setSteps(List<AMapNaviStep> steps) {
        naviPath.steps = steps;
    }

    public void setCoordList(List<NaviLatLng> coordList) {
        naviPath.coordList = coordList;
    }

    public void setBounds(LatLngBounds bounds) {
        naviPath.bounds = bounds;
    }

    public void setCenter(NaviLatLng center) {
        naviPath.center = center;
    }
}

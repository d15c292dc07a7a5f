/*
 * Mutable bean for one step of a route, holding its totals, its own coordinates and the links it
 * is made of; setters store values and lists by reference.
 */
package com.amap.api.navi.model;

import java.util.List;

/**
 * 路线中的一步（一个导航段）
 */
public class AMapNaviStep {
    private int length;
    private int time;
    private int chargeLength;
    /**
     * startIndex and endIndex are plain ints; no check is made here against each other or against
     * any coordinate list, so the code that fills a step sets them consistently.
     */
    private int startIndex;
    private int endIndex;
    private List<NaviLatLng> coords;
    private List<AMapNaviLink> links;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getChargeLength() {
        return chargeLength;
    }

    public void setChargeLength(int chargeLength) {
        this.chargeLength = chargeLength;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public List<AMapNaviLink> getLinks() {
        return links;
    }

    public void setLinks(List<AMapNaviLink> links) {
        this.links = links;
    }
}

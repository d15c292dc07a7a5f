/*
 * Mutable bean for one link of a route step, set field by field through its setters and read back
 * unchanged; AMapNaviStep keeps a list of these.
 */
package com.amap.api.navi.model;

import java.util.List;

/**
 * 路线中的一段link
 */
public class AMapNaviLink {
    private int length;
    private int time;
    private int roadClass;
    private int roadType;
    private String roadName;
    private boolean trafficLights;
    private List<NaviLatLng> coords;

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

    public int getRoadClass() {
        return roadClass;
    }

    public void setRoadClass(int roadClass) {
        this.roadClass = roadClass;
    }

    public int getRoadType() {
        return roadType;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public boolean getTrafficLights() {
        return trafficLights;
    }

    public void setTrafficLights(boolean trafficLights) {
        this.trafficLights = trafficLights;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getCoords.
     */
    public void setCoords(List<NaviLatLng> coords) {
        this.coords = coords;
    }
}

/*
 * Snapshot of guidance progress with no setters; every field is set once in the constructor, so
 * each update needs a new instance.
 */
package com.amap.api.navi.model;

/**
 * 导航过程中的引导信息：当前段、道路名称、剩余距离（米）和剩余时间（秒）、车的位置和方向。
 */
public class NaviInfo {
    private int curStep;
    private String curRoadName;
    private String nextRoadName;
    private int curStepRetainDistance;
    private int pathRetainDistance;
    private int pathRetainTime;
    private NaviLatLng coord;
    private int direction;

    /**
     * Arguments are stored in the given order with no checks; coord is kept by reference, so
     * mutating that NaviLatLng later changes what getCoord returns.
     */
    public NaviInfo(int curStep, String curRoadName, String nextRoadName, int curStepRetainDistance,
                    int pathRetainDistance, int pathRetainTime, NaviLatLng coord, int direction) {
        this.curStep = curStep;
        this.curRoadName = curRoadName;
        this.nextRoadName = nextRoadName;
        this.curStepRetainDistance = curStepRetainDistance;
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
        this.coord = coord;
        this.direction = direction;
    }

    public int getCurStep() {
        return curStep;
    }

    /**
     * The getter name differs from the field curRoadName, so search for both when tracing uses.
     */
    public String getCurrentRoadName() {
        return curRoadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public int getDirection() {
        return direction;
    }
}

/*
 * Declares the calls used to tune and pick a computed route, reroute, start, pause, resume and
 * stop real or simulated guidance, trigger manual voice and traffic prompts, and read back the
 * selected route's totals plus details per segment and per link. Results come back as plain ints,
 * arrays and strings, so callers build their own model objects from them.
 */
package com.amap.api.navi;

/**
 * 驾车与步行引擎共有的操作，TBTControl 通过它使用当前引擎。
 */
public interface TBTEngine {
    int setParam(String key, String value);

    int selectRoute(int routeId);

    int[] getAllRouteID();

    int reroute(int strategy, int flag);

    int startGPSNavi();

    int startEmulatorNavi();

    void pauseNavi();

    void resumeNavi();

    void stopNavi();

    void manualRefreshTMC();

    int playNaviManual();

    int playTrafficRadioManual(int routeId);

    void setEmulatorSpeed(int speed);

    int getRouteLength();

    int getRouteTime();

    int getRouteStrategy();

    /**
     * The per-segment getters below take a segment index, and the per-link getters take a segment
     * index plus a link index within that segment.
     */
    int getSegNum();

    int getSegLength(int seg);

    int getSegTime(int seg);

    int getSegChargeLength(int seg);

    int getSegTollCost(int seg);

    double[] getSegCoor(int seg);

    int getSegLinkNum(int seg);

    int getLinkLength(int seg, int link);

    int getLinkTime(int seg, int link);

    int getLinkRoadClass(int seg, int link);

    int getLinkFormWay(int seg, int link);

    String getLinkRoadName(int seg, int link);

    int haveTrafficLights(int seg, int link);

    double[] getLinkCoor(int seg, int link);
}

/*
 * Control surface of the navigation engine: start and stop, drive and walk route calculation,
 * route choice, GPS feed, listener registration, path, guide and traffic queries, and broadcast
 * settings. FrameForTBT calls back into its TBTControl: selectRoute after a single route succeeds,
 * and reCalculateRoute after the car leaves the route.
 */
package com.amap.api.navi;

import android.location.Location;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.wtbt.WTBT;

import java.util.HashMap;
import java.util.List;

/**
 * 导航引擎控制接口，实现在 TBTControl。
 */
public interface ITBTControl {
    void initEngine();

    void destroy();

    boolean startNavi(int naviMode);

    void pauseNavi();

    void stopNavi();

    void resumeNavi();

    void refreshTrafficStatuses();

    boolean readNaviInfo();

    boolean readTrafficInfo(int pos);

    boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, List<NaviLatLng> via, int strategy);

    boolean calculateDriveRoute(List<NaviLatLng> end, List<NaviLatLng> via, int strategy);

    /**
     * FrameForTBT.offRoute passes the engine's strategy here only while yaw recalculation is
     * enabled.
     */
    boolean reCalculateRoute(int strategy);

    List<AMapTrafficStatus> getTrafficStatuses(int startPos, int distance);

    AMapNaviPath getCurrentChosenNaviPath();

    HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated();

    List<AMapNaviGuide> getNaviGuideList();

    void setEmulatorNaviSpeed(int speed);

    void setTimeForOneWord(int time);

    void addAMapNaviListener(AMapNaviListener listener);

    void removeNaviListener(AMapNaviListener listener);

    void startGPS();

    void startGPS(long time, int distance);

    void stopGPS();

    boolean calculateWalkRoute(NaviLatLng end);

    boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end);

    void setReCalculateRouteForYaw(boolean enabled);

    void setReCalculateRouteForTrafficJam(boolean enabled);

    int getEngineType();

    int getNaviType();

    NaviInfo getNaviInfo();

    void setDetectedMode(int mode);

    void startAimlessMode(int mode);

    void stopAimlessMode();

    /**
     * Returns an int that FrameForTBT.routeSuccess does not read.
     */
    int selectRoute(int routeId);

    boolean isGpsReady();

    boolean setBroadcastMode(int mode);

    void switchParallelRoad();

    void setCarLocation(int coordType, double longitude, double latitude);

    void setGpsInfo(int coordType, Location location);

    /**
     * NaviSetting forwards its traffic and camera broadcast switches straight to this method and
     * the next.
     */
    void setTrafficInfoUpdateEnabled(boolean enabled);

    void setCameraInfoUpdateEnabled(boolean enabled);

    /**
     * Exposes the walking engine object itself.
     */
    WTBT getWtbt();
}

/*
 * Abstract navigation API. The static getInstance delegates to AMapNaviCore, and every other
 * member is abstract. Route calculation, guidance control, GPS handling, listener registration and
 * settings therefore behave as that implementation defines. Callers reach everything through the
 * returned instance and must check it for null first.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.HashMap;
import java.util.List;

/**
 * 导航对外接口，实现在 AMapNaviCore。
 */
public abstract class AMapNavi {

    /**
     * 得到AMapNavi实例，创建失败时返回null。
     */
    public static AMapNavi getInstance(Context context) {
        // Returns whatever AMapNaviCore.getInstance gives, without caching or checks of its own.
        return AMapNaviCore.getInstance(context);
    }

    public abstract void destroy();

    public abstract boolean startNavi(int naviMode);

    public abstract void pauseNavi();

    public abstract void stopNavi();

    public abstract void resumeNavi();

    public abstract void refreshTrafficStatuses();

    public abstract boolean readNaviInfo();

    public abstract boolean readTrafficInfo(int pos);

    /**
     * This overload takes explicit start points; the three-argument form below takes only end and
     * via points.
     */
    public abstract boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, List<NaviLatLng> via, int strategy);

    public abstract boolean calculateDriveRoute(List<NaviLatLng> end, List<NaviLatLng> via, int strategy);

    public abstract boolean reCalculateRoute(int strategy);

    public abstract List<AMapTrafficStatus> getTrafficStatuses(int startPos, int distance);

    public abstract AMapNaviPath getNaviPath();

    public abstract HashMap<Integer, AMapNaviPath> getNaviPaths();

    public abstract List<AMapNaviGuide> getNaviGuideList();

    public abstract NaviSetting getNaviSetting();

    public abstract void setEmulatorNaviSpeed(int speed);

    public abstract void setTimeForOneWord(int time);

    /**
     * Three listener methods exist: set, add and remove. Code that needs several listeners should
     * use add and remove.
     */
    public abstract void setAMapNaviListener(AMapNaviListener aMapNaviListener);

    public abstract void addAMapNaviListener(AMapNaviListener aMapNaviListener);

    public abstract void removeAMapNaviListener(AMapNaviListener aMapNaviListener);

    public abstract boolean startGPS();

    public abstract boolean startGPS(long timeMills, int distance);

    public abstract boolean stopGPS();

    public abstract boolean calculateWalkRoute(NaviLatLng end);

    /**
     * Walking routes take single points, unlike the driving routes, which take lists.
     */
    public abstract boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end);

    public abstract void setReCalculateRouteForYaw(boolean isReCalculate);

    public abstract void setReCalculateRouteForTrafficJam(boolean isReCalculate);

    public abstract int getEngineType();

    public abstract int getNaviType();

    public abstract NaviInfo getNaviInfo();

    public abstract void setDetectedMode(int mode);

    public abstract void startAimlessMode(int mode);

    public abstract void stopAimlessMode();

    /**
     * These take the same kind of millisecond timeouts that HttpConfig holds.
     */
    public abstract void setConnectionTimeout(int timeout);

    public abstract void setSoTimeout(int timeout);

    public abstract boolean selectRouteId(int routeId);

    public abstract boolean isGpsReady();

    public abstract boolean setBroadcastMode(int mode);

    public abstract void switchParallelRoad();

    public abstract boolean getIsUseExtraGPSData();

    public abstract void setIsUseExtraGPSData(boolean isUseExtraGPS);

    public abstract void setExtraGPSData(Location location);
}

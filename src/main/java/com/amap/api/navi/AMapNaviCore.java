/*
 * Provides one shared navigation object that hands route calculation, navigation control, GPS,
 * listener and timeout calls to an ITBTControl engine obtained from TBTControl. getInstance builds
 * the instance lazily under the class lock; the constructor prepares ResourceManager, fetches the
 * engine, builds NaviSetting around it and then starts the engine. Most methods check mItbtControl
 * for null and catch any Throwable, sending it to NaviUtil.handleException and ErrorReporter and
 * returning false, null or -1 instead. destroy clears both the shared instance and the engine
 * reference, so that object afterwards answers with defaults while the next getInstance builds a
 * new one.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;

import com.amap.api.col.HttpConfig;
import com.amap.api.col.ResourceManager;
import com.amap.api.col.ErrorReporter;
import com.amap.api.col.NaviUtil;
import com.amap.api.navi.logger.Logger;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.HashMap;
import java.util.List;

/**
 * 导航核心类
 */
public class AMapNaviCore extends AMapNavi {

    /**
     * Shared instance returned by getInstance; stays null if construction failed and is set back
     * to null by destroy.
     */
    private static AMapNaviCore sAMapNavi;
    /**
     * Lower bound, in milliseconds, applied to both HTTP timeouts by setConnectionTimeout and
     * setSoTimeout.
     */
    private static final int DEFAULT_MIN_TIMEOUT = 3000;
    /**
     * Engine that does the real work; becomes null in destroy, and that null is what almost every
     * method tests before delegating.
     */
    private ITBTControl mItbtControl;
    /**
     * Settings built around the engine in the constructor; destroy tears it down but does not null
     * the field, so getNaviSetting still returns it.
     */
    private NaviSetting mNaviSetting;
    /**
     * First argument passed to both setCarLocation and setGpsInfo when external locations are fed
     * in.
     */
    private static final int BEFORE_OFFSET = 1;

    /**
     * Gate for setExtraGPSData; starts false, so outside locations are ignored until
     * setIsUseExtraGPSData(true) is called.
     */
    private boolean mIsUseExtraGPSData = false;


    /**
     * Keeps only the application context so the long-lived instance holds no shorter-lived
     * context; NaviSetting needs the engine, so it is created after TBTControl.getInstance, and
     * initEngine runs last once both exist. Exceptions are not caught here but in getInstance.
     */
    public AMapNaviCore(Context context) {
        final Context appContext = context.getApplicationContext();
        ResourceManager.init(appContext);
        mItbtControl = TBTControl.getInstance(appContext);
        mNaviSetting = new NaviSetting(appContext, mItbtControl);
        mItbtControl.initEngine();
    }

    /**
     * 得到AMapNavi实例
     * @param context Context对象
     * @return AMapNavi实例，同一时刻只会有一个实体。创建失败时返回null。
     */
    public synchronized static AMapNaviCore getInstance(Context context) {
        // A Throwable from the constructor is reported and swallowed, leaving sAMapNavi null; the
        // caller then receives null and the next call tries construction again.
        try {
            if (sAMapNavi == null) {
                sAMapNavi = new AMapNaviCore(context);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getInstance(Context context)");
        }
        return sAMapNavi;
    }

    /**
     * Sole writer of the shared instance apart from getInstance; destroy uses it to clear it.
     */
    private static void setAMapNavi(AMapNaviCore aMapNavi) {
        sAMapNavi = aMapNavi;
    }


    /**
     * 释放资源。
     */
    @Override
    public synchronized void destroy() {
        // The shared reference is cleared before teardown, so even if a later step throws, the
        // next getInstance builds a fresh core rather than returning this one.
        try {
            setAMapNavi(null);
            mNaviSetting.destroy();
            if (mItbtControl != null) {
                mItbtControl.destroy();
            }
            // After this, every guarded method on this object skips the engine and returns its
            // default.
            mItbtControl = null;
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "destroy()");
        }
    }

    /**
     * 开始导航
     *
     * @param naviMode 导航模式
     * @return 是否开始导航成功。
     */
    @Override
    public boolean startNavi(int naviMode) {
        try {
            if (mItbtControl != null) {
                // Returns the engine's answer; false means either no engine (after destroy) or a
                // caught failure.
                return mItbtControl.startNavi(naviMode);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "startNavi(int naviType)");
        }
        return false;
    }

    /**
     * 暂停导航。
     */
    @Override
    public void pauseNavi() {
        try {
            if (mItbtControl != null) {
                mItbtControl.pauseNavi();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "pauseNavi()");
        }
    }

    /**
     * 停止导航，
     */
    @Override
    public void stopNavi() {
        try {
            if (mItbtControl != null) {
                mItbtControl.stopNavi();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "stopNavi()");
        }
    }

    /**
     * 恢复导航，暂停后恢复导航。
     */
    @Override
    public void resumeNavi() {
        try {
            if (mItbtControl != null) {
                mItbtControl.resumeNavi();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "resumeNavi()");
        }
    }

    /**
     * 刷新路况条。
     */
    @Override
    public void refreshTrafficStatuses() {
        try {
            if (mItbtControl != null) {
                mItbtControl.refreshTrafficStatuses();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "refreshTrafficStatuses()");
        }
    }

    /**
     * Returns what the engine reports; false when there is no engine or the call threw.
     */
    @Override
    public boolean readNaviInfo() {
        try {
            if (mItbtControl != null) {
                return mItbtControl.readNaviInfo();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "readNaviInfo() ");
        }
        return false;
    }

    /**
     * pos is handed to the engine unchanged; false when there is no engine or the call threw.
     */
    @Override
    public boolean readTrafficInfo(int pos) {
        try {
            if (mItbtControl != null) {
                return mItbtControl.readTrafficInfo(pos);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "readTrafficInfo(int frontDistance)");
        }
        return false;
    }

    /**
     * 计算驾车路线，包括起点,途经点和终点坐标。
     *
     * @param start    起点坐标
     * @param end      终点坐标
     * @param via      途经点
     * @param strategy 算路策略
     * @return 计算是否成功
     */
    @Override
    public boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, List<NaviLatLng> via, int strategy) {
        // Starts false and stays false when the engine is gone or throws; the engine's answer is
        // also written to the debug log.
        boolean calculateDriveRouteSuccess = false;
        try {
            if (mItbtControl != null) {
                calculateDriveRouteSuccess = mItbtControl.calculateDriveRoute(start, end, via, strategy);
                Logger.d(Boolean.valueOf(calculateDriveRouteSuccess).toString());
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,\n" +
                    "                                       List<NaviLatLng> wayPoints, int strategy)");
        }
        return calculateDriveRouteSuccess;
    }

    /**
     * 计算驾车路线，包括途经点和终点坐标。
     *
     * @param end      终点坐标
     * @param via      途经点
     * @param strategy 算路策略
     * @return 计算是否成功
     */
    @Override
    public boolean calculateDriveRoute(List<NaviLatLng> end, List<NaviLatLng> via, int strategy) {
        // Same as the four-argument form but with no start list, so the starting point is left to
        // the engine.
        boolean calculateDriveRouteSuccess = false;
        try {
            if (mItbtControl != null) {
                calculateDriveRouteSuccess = mItbtControl.calculateDriveRoute(end, via, strategy);
                Logger.d(Boolean.valueOf(calculateDriveRouteSuccess).toString());
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "calculateDriveRoute(java.util.List<NaviLatLng> to,\n" +
                    "                                       java.util.List<NaviLatLng> wayPoints, int strategy)");
        }
        return calculateDriveRouteSuccess;
    }

    /**
     * 重新计算驾车路线
     *
     * @param strategy 算路策略
     * @return 计算是否成功
     */
    @Override
    public boolean reCalculateRoute(int strategy) {
        try {
            if (mItbtControl != null) {
                // false covers both a missing engine and a caught failure.
                return mItbtControl.reCalculateRoute(strategy);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "reCalculateRoute(int strategy)");
        }
        return false;
    }

    /**
     * 获取路况条信息。
     *
     * @param startPos 起点位置
     * @param distance 距离
     * @return 路况列表
     */
    @Override
    public List<AMapTrafficStatus> getTrafficStatuses(int startPos, int distance) {
        try {
            if (mItbtControl != null) {
                return mItbtControl.getTrafficStatuses(startPos, distance);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getTrafficStatuses(int startPos, int distance) ");
        }
        // null is returned both when there is no engine and after a caught exception.
        return null;
    }

    /**
     * 获取选中的路线规划。
     *
     * @return 路线规划, 若为null时，表示没有可用的路线。
     */
    @Override
    public AMapNaviPath getNaviPath() {
        try {
            if (mItbtControl != null) {
                // Returns the route the engine currently has selected; null without an engine or
                // on failure.
                return mItbtControl.getCurrentChosenNaviPath();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getNaviPath()");
        }
        return null;
    }

    /**
     * 获取计算出的多条路线规划。
     *
     * @return 多条路线规划, 若为null时，表示没有可用的路线。
     */
    @Override
    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        try {
            if (mItbtControl != null) {
                // Returns the engine's map of calculated paths as is; null without an engine or on
                // failure.
                return mItbtControl.getMultipleNaviPathsCalculated();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getNaviPaths()");
        }
        return null;
    }

    /**
     * 获取导航引导信息集合
     *
     * @return 路线引导
     */
    @Override
    public List<AMapNaviGuide> getNaviGuideList() {
        try {
            if (mItbtControl != null) {
                return mItbtControl.getNaviGuideList();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getNaviGuideList()");
        }
        return null;
    }

    /**
     * 获取设置选项。
     *
     * @return 返回设置选项。
     */
    @Override
    public NaviSetting getNaviSetting() {
        // Not guarded or caught; returns the same object before and after destroy.
        return mNaviSetting;
    }

    /**
     * 设置模拟导航的行车速度
     *
     * @param speed 行车速度
     */
    @Override
    public void setEmulatorNaviSpeed(int speed) {
        try {
            if (mItbtControl != null) {
                mItbtControl.setEmulatorNaviSpeed(speed);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "setEmulatorNaviSpeed(int speed)");
        }
    }

    /**
     * Forwards the value unchanged; nothing happens without an engine.
     */
    @Override
    public void setTimeForOneWord(int time) {
        try {
            if (mItbtControl != null) {
                mItbtControl.setTimeForOneWord(time);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "setTimeForOneWord(int time)");
        }
    }

    /**
     * 添加导航监听AMapNaviListener回调类
     *
     * @param aMapNaviListener 要添加的监听
     */
    @Override
    public void setAMapNaviListener(AMapNaviListener aMapNaviListener) {
        // Delegates to the same add call as addAMapNaviListener, so it adds to any listeners
        // already registered rather than replacing them.
        try {
            if (mItbtControl != null) {
                mItbtControl.addAMapNaviListener(aMapNaviListener);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "setAMapNaviListener(AMapNaviListener naviListener) ");
        }
    }

    /**
     * 添加导航监听AMapNaviListener回调类
     *
     * @param aMapNaviListener 要添加的监听
     */
    @Override
    public void addAMapNaviListener(AMapNaviListener aMapNaviListener) {
        try {
            if (mItbtControl != null) {
                mItbtControl.addAMapNaviListener(aMapNaviListener);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "addAMapNaviListener(AMapNaviListener naviListener)");
        }

    }

    /**
     * 删除导航监听AMapNaviListener回调类
     *
     * @param aMapNaviListener 要删除的监听
     */
    @Override
    public void removeAMapNaviListener(AMapNaviListener aMapNaviListener) {
        try {
            if (mItbtControl != null) {
                // Nothing happens without an engine; failures are reported and swallowed.
                mItbtControl.removeNaviListener(aMapNaviListener);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "removeAMapNaviListener(AMapNaviListener naviListener)");
        }
    }

    /**
     * 主动开启 GPS
     *
     * @return 是否成功
     */
    @Override
    public boolean startGPS() {
        try {
            if (mItbtControl != null) {
                // true only means the call returned without throwing; it does not confirm that a
                // fix is available (see isGpsReady).
                mItbtControl.startGPS();
                return true;
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "startGPS()");
        }
        return false;
    }

    /**
     * 主动开启 GPS
     *
     * @param timeMills 时间间隔
     * @param distance  距离间隔
     * @return 是否成功
     */
    @Override
    public boolean startGPS(long timeMills, int distance) {
        try {
            if (mItbtControl != null) {
                // Interval and distance are passed through unchecked; true has the same meaning as
                // in startGPS().
                mItbtControl.startGPS(timeMills, distance);
                return true;
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "startGPS(long time, int dis)");
        }
        return false;
    }

    /**
     * 停止 GPS
     *
     * @return 是否成功
     */
    @Override
    public boolean stopGPS() {
        try {
            if (mItbtControl != null) {
                // true means the engine call returned normally; false means no engine or a caught
                // failure.
                mItbtControl.stopGPS();
                return true;
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "stopGPS() ");
        }
        return false;
    }

    /**
     * 计算步行路线
     *
     * @param end 目标位置
     * @return 是否成功
     */
    @Override
    public boolean calculateWalkRoute(NaviLatLng end) {
        try {
            if (mItbtControl != null) {
                // Single-point form: only the destination is given, so the start is left to the
                // engine.
                return mItbtControl.calculateWalkRoute(end);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "calculateWalkRoute(NaviLatLng to)");
        }
        return false;
    }

    /**
     * 计算步行路线
     *
     * @param start 起始位置
     * @param end   目标位置
     * @return 是否成功
     */
    @Override
    public boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end) {
        try {
            if (mItbtControl != null) {
                return mItbtControl.calculateWalkRoute(start, end);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "calculateWalkRoute(NaviLatLng from, NaviLatLng to) ");
        }
        return false;
    }

    /**
     * 设置是否偏航以后重新算路
     *
     * @param isReCalculate true 偏航以后会重新算路，false 偏航后不会重新算路。
     */
    @Override
    public void setReCalculateRouteForYaw(boolean isReCalculate) {
        try {
            if (mItbtControl != null) {
                // Forwards the flag; with no engine the call is silently ignored.
                mItbtControl.setReCalculateRouteForYaw(isReCalculate);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "setReCalculateRouteForYaw(boolean isReroute)");
        }
    }

    /**
     * 设置是否拥堵以后重新算路
     *
     * @param isReCalculate true 拥堵以后会重新算路，false 拥堵后不会重新算路。
     */
    @Override
    public void setReCalculateRouteForTrafficJam(boolean isReCalculate) {
        try {
            if (mItbtControl != null) {
                // Forwards the flag; with no engine the call is silently ignored.
                mItbtControl.setReCalculateRouteForTrafficJam(isReCalculate);
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "setReCalculateRouteForTrafficJam(boolean isReroute)");
        }
    }

    /**
     * 获取引擎类型，失败时返回-1。
     */
    @Override
    public int getEngineType() {
        // -1 marks both a missing engine and a caught failure.
        try {
            if (mItbtControl != null) {
                return mItbtControl.getEngineType();
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "getEngineType()");
        }
        return -1;
    }

    /**
     * 获取导航类型。
     */
    @Override
    public int getNaviType() {
        // Unlike most methods here there is no try/catch, so engine exceptions reach the caller; 0
        // is returned when there is no engine.
        if (mItbtControl != null) {
            return mItbtControl.getNaviType();
        } else {
            return 0;
        }
    }

    /**
     * No try/catch; null when there is no engine.
     */
    @Override
    public NaviInfo getNaviInfo() {
        if (mItbtControl != null) {
            return mItbtControl.getNaviInfo();
        } else {
            return null;
        }
    }

    /**
     * Forwards without catching; ignored when there is no engine.
     */
    @Override
    public void setDetectedMode(int mode) {
        if (mItbtControl != null) {
            mItbtControl.setDetectedMode(mode);
        }
    }

    /**
     * Forwards without catching; ignored when there is no engine.
     */
    @Override
    public void startAimlessMode(int mode) {
        if (mItbtControl != null) {
            mItbtControl.startAimlessMode(mode);
        }
    }

    /**
     * Forwards without catching; ignored when there is no engine.
     */
    @Override
    public void stopAimlessMode() {
        if (mItbtControl != null) {
            mItbtControl.stopAimlessMode();
        }
    }

    /**
     * Values below the floor are raised to it: 5000 stays 5000, 1000 becomes 3000. This writes the
     * static HttpConfig and does not touch the engine, so it still works after destroy.
     */
    @Override
    public void setConnectionTimeout(int timeout) {
        HttpConfig.setConnectionTimeout(timeout >= DEFAULT_MIN_TIMEOUT ? timeout : DEFAULT_MIN_TIMEOUT);
    }

    /**
     * Same clamp as setConnectionTimeout: 0 or a negative value becomes 3000.
     */
    @Override
    public void setSoTimeout(int timeout) {
        HttpConfig.setSoTimeout(timeout >= DEFAULT_MIN_TIMEOUT ? timeout : DEFAULT_MIN_TIMEOUT);
    }

    /**
     * 根据RouteId 选择导航路径
     *
     * @param routeId 路径id
     * @return true 选择路径成功
     */
    @Override
    public boolean selectRouteId(int routeId) {
        // The engine's selectRoute reports -1 on failure; any other value counts as success, and
        // false is also returned without an engine or on a caught exception.
        boolean result = false;
        try {
            if (mItbtControl != null) {
                result = mItbtControl.selectRoute(routeId) != -1;
            }
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNavi", "selectRouteId(int id)");
        }
        return result;
    }

    /**
     * 判断gps情况
     *
     * @return 是否gps准备好
     */
    @Override
    public boolean isGpsReady() {
        // Short-circuits, so no engine means false rather than a NullPointerException.
        return mItbtControl != null && mItbtControl.isGpsReady();
    }

    /**
     * 设置导航播报模式
     *
     * @param mode 播报模式
     * @return true 播报模式设置成功
     */
    @Override
    public boolean setBroadcastMode(int mode) {
        // false when there is no engine; otherwise the engine's answer, with exceptions not
        // caught.
        return mItbtControl != null && mItbtControl.setBroadcastMode(mode);
    }

    /**
     * Forwards without catching; ignored when there is no engine.
     */
    @Override
    public void switchParallelRoad() {
        if (mItbtControl != null) {
            mItbtControl.switchParallelRoad();
        }

    }

    /**
     * Reads the flag only; it says nothing about whether the engine has received any outside
     * location.
     */
    @Override
    public boolean getIsUseExtraGPSData() {
        return mIsUseExtraGPSData;
    }

    /**
     * Only sets the flag; it does not start or stop GPS, it just decides whether later
     * setExtraGPSData calls are used.
     */
    @Override
    public void setIsUseExtraGPSData(boolean isUseExtraGPS) {
        mIsUseExtraGPSData = isUseExtraGPS;
    }

    @Override
    public void setExtraGPSData(Location location) {
        // Both the flag and a non-null location are needed; otherwise the location is dropped with
        // no report.
        if (mIsUseExtraGPSData && location != null) {
            try {
                if (mItbtControl != null) {
                    // Longitude comes before latitude in setCarLocation; the position is set
                    // first, then the whole Location is passed to setGpsInfo with the same first
                    // argument.
                    mItbtControl.setCarLocation(BEFORE_OFFSET, location.getLongitude(), location.getLatitude());
                    mItbtControl.setGpsInfo(BEFORE_OFFSET, location);
                }
            } catch (Throwable e) {
                NaviUtil.handleException(e);
                ErrorReporter.reportException(e, "AMapNavi", "setExtraGPSData(Location location)");
            }
        }
    }
}

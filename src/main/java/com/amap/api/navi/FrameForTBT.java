/*
 * Receives callbacks from the drive engine, fans each one out to a list of AMapNaviListener, and
 * caches the latest NaviInfo for getNaviInfo. On route success it registers the routes with
 * TBTControl first and only then notifies listeners, so handlers can read the chosen path.
 * Off-route events instead call TBTControl.reCalculateRoute when yaw recalculation is on. Only the
 * two init callbacks are posted to the main looper; every other callback runs the listeners on the
 * engine's calling thread.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.IFrameForTBT;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车引擎的回调：把引擎报告的事件交给 TBTControl 和各个 AMapNaviListener。
 */
public class FrameForTBT implements IFrameForTBT {
    protected final Context mContext;
    protected final TBTControl mTbtControl;
    /**
     * Each dispatch loops over a fresh copy, so a listener may add or remove listeners during its
     * callback without a ConcurrentModificationException.
     */
    private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
    /**
     * Null until the first updateNaviInfo call.
     */
    private NaviInfo mNaviInfo;
    private boolean mReCalculateRouteForYaw = true;
    private boolean mReCalculateRouteForTrafficJam = false;
    /**
     * Bound to the main looper. A queued init notice copies the list only when it runs, so
     * listeners added in between still receive it, and a destroy before then leaves nobody to
     * notify.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FrameForTBT(Context context, TBTControl tbtControl) {
        mContext = context;
        mTbtControl = tbtControl;
    }

    @Override
    public void addAMapNaviListener(AMapNaviListener listener) {
        // contains uses equals, so adding the same listener twice keeps one entry; null is
        // ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeAMapNaviListener(AMapNaviListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 初始化在 getInstance 里完成，结果经主线程送出，好让随后添加的监听也能收到。
     */
    @Override
    public void initSuccess() {
        mHandler.post(new Runnable() {
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
                    l.onInitNaviSuccess();
                }
            }
        });
    }

    @Override
    public void initFailure() {
        mHandler.post(new Runnable() {
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
                    l.onInitNaviFailure();
                }
            }
        });
    }

    @Override
    public void onStartNavi(int type) {
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onStartNavi(type);
        }
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onGpsOpenStatus(enabled);
        }
    }

    /**
     * 多路线时为每条路线建好路径，否则选中第一条。
     */
    @Override
    public void routeSuccess(int[] routeIds) {
        // With routeIds {7, 9} in single-route mode, route 7 is selected and 9 is ignored; an
        // empty array throws ArrayIndexOutOfBoundsException here.
        if (mTbtControl.isCalculateMultipleRoutes()) {
            mTbtControl.createRoutes(routeIds);
        } else {
            mTbtControl.selectRoute(routeIds[0]);
        }
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onCalculateRouteSuccess();
        }
    }

    @Override
    public void routeFailure(int errorCode) {
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onCalculateRouteFailure(errorCode);
        }
    }

    @Override
    public void updateNaviInfo(int curStep, String curRoad, String nextRoad, int stepRetain, int pathRetain,
                               int pathRetainTime, double longitude, double latitude, int direction) {
        // The engine reports longitude before latitude, and here latitude is passed first.
        mNaviInfo = new NaviInfo(curStep, curRoad, nextRoad, stepRetain, pathRetain, pathRetainTime,
                new NaviLatLng(latitude, longitude), direction);
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onNaviInfoUpdate(mNaviInfo);
        }
    }

    @Override
    public void arriveDestination() {
        for (AMapNaviListener l : new ArrayList<AMapNaviListener>(mListeners)) {
            l.onArriveDestination();
        }
    }

    /**
     * 偏离路线时，若开启了偏航重算，就从车的位置按原策略重新算路。
     */
    @Override
    public void offRoute(int strategy) {
        // When disabled, nothing else happens: listeners are not told about the deviation.
        if (mReCalculateRouteForYaw) {
            mTbtControl.reCalculateRoute(strategy);
        }
    }

    @Override
    public NaviInfo getNaviInfo() {
        return mNaviInfo;
    }

    @Override
    public void setReCalculateRouteForYaw(boolean enabled) {
        mReCalculateRouteForYaw = enabled;
    }

    @Override
    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        mReCalculateRouteForTrafficJam = enabled;
    }

    @Override
    public void destroy() {
        mListeners.clear();
    }
}

/*
 * Callbacks that a navigation implementation calls. Implementers must provide every method, since
 * none has a default. Success and failure arrive through separate methods for init and for route
 * calculation.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.NaviInfo;

/**
 * 导航事件监听
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    /**
     * @param type 1 GPS导航，2 模拟导航
     */
    void onStartNavi(int type);

    /**
     * A route failure carries an int error code; a success carries nothing.
     */
    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorInfo);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onArriveDestination();

    void onGpsOpenStatus(boolean enabled);

    void showCross(AMapNaviCross aMapNaviCross);

    void hideCross();
}

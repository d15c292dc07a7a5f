// Stand-in for the native drive engine's callback interface (the engine itself can't run here).
// The first group is what TBTControl asks of its frame; the second is what the engine reports.
package com.autonavi.tbt;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;

public interface IFrameForTBT {
    void initSuccess();

    void initFailure();

    void onStartNavi(int type);

    void onGpsOpenStatus(boolean enabled);

    void addAMapNaviListener(AMapNaviListener listener);

    void removeAMapNaviListener(AMapNaviListener listener);

    void setReCalculateRouteForYaw(boolean enabled);

    void setReCalculateRouteForTrafficJam(boolean enabled);

    NaviInfo getNaviInfo();

    void destroy();

    void routeSuccess(int[] routeIds);

    void routeFailure(int errorCode);

    void updateNaviInfo(int curStep, String curRoad, String nextRoad, int stepRetain, int pathRetain,
                        int pathRetainTime, double longitude, double latitude, int direction);

    void arriveDestination();

    /**
     * The car has left the route, whose strategy is given.
     */
    void offRoute(int strategy);
}

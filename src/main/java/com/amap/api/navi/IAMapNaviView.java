/*
 * Contract that AMapNaviView exposes and forwards one-to-one: lifecycle, layout, access to map and
 * options, and camera controls for locking, north-up, overview and zoom.
 */
package com.amap.api.navi;

import android.content.res.Configuration;
import android.os.Bundle;

import com.amap.api.maps.AMap;

/**
 * 导航界面的接口，AMapNaviView 把调用交给实现它的 AMapNaviViewCore。
 */
public interface IAMapNaviView {

    /**
     * AMapNaviView's constructor already runs this on the core.
     */
    void init();

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * The boolean-first signature keeps this apart from View.layout(int,int,int,int), so a View
     * can implement it without overriding the framework method.
     */
    void layout(boolean changed, int l, int t, int r, int b);

    AMap getMap();

    AMapNaviViewOptions getViewOptions();

    void setViewOptions(AMapNaviViewOptions options);

    void setAMapNaviViewListener(AMapNaviViewListener listener);

    boolean isTrafficLine();

    void setTrafficLine(boolean isTrafficLine);

    void zoomIn();

    void zoomOut();

    void displayOverview();

    boolean isRouteOverviewNow();

    void recoverLockMode();

    void openNorthMode();

    int getNaviMode();

    void setNaviMode(int naviMode);

    boolean isShowRoadEnlarge();

    boolean isOrientationLandscape();

    double getAnchorX();

    double getAnchorY();

    int getLockZoom();

    void setLockZoom(int lockZoom);

    int getLockTilt();

    void setLockTilt(int lockTilt);

    boolean isAutoChangeZoom();
}

/*
 * Hosts an AMapNaviViewCore inside a FrameLayout and passes each IAMapNaviView call, plus the
 * frame's own layout pass, straight to it. The core holds all state, and the view keeps only the
 * reference. The constructor builds the core and runs its init before returning. Lifecycle calls
 * that the host forwards later therefore all reach an initialized core.
 */
package com.amap.api.navi;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

/**
 * 导航界面。由 Activity 创建并转发生命周期（onCreate、onResume、onPause、onDestroy、
 * onSaveInstanceState），工作都交给 AMapNaviViewCore。
 */
public class AMapNaviView extends FrameLayout implements IAMapNaviView {

    /**
     * Final and created once per view. It receives this frame as its host along with the options,
     * and every method below reads or changes state only through it.
     */
    private final AMapNaviViewCore core;

    /**
     * Uses a default-constructed options object, so when locked the vehicle sits at 0.5 of the
     * width and 0.6667 of the height, with zoom 18 and tilt 60.
     */
    public AMapNaviView(Context context) {
        this(context, new AMapNaviViewOptions());
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        super(context);
        // The core is built from the given options before init runs, so init already sees them; a
        // null options object is passed through unchanged.
        core = new AMapNaviViewCore(this, options);
        core.init();
    }

    @Override
    public void init() {
        // Runs core.init again; the constructor has already run it once.
        core.init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        core.onCreate(bundle);
    }

    @Override
    public void onResume() {
        core.onResume();
    }

    @Override
    public void onPause() {
        core.onPause();
    }

    @Override
    public void onDestroy() {
        core.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        core.onSaveInstanceState(bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // FrameLayout handles the change first, then the core reacts to the new configuration.
        super.onConfigurationChanged(newConfig);
        core.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout lays out the children before the core gets the same changed flag and bounds,
        // which are in parent coordinates.
        super.onLayout(changed, l, t, r, b);
        core.layout(changed, l, t, r, b);
    }

    @Override
    public void layout(boolean changed, int l, int t, int r, int b) {
        // This boolean-first overload belongs to IAMapNaviView, not View.layout(int,int,int,int);
        // calling it reaches only the core and lays out no children.
        core.layout(changed, l, t, r, b);
    }

    @Override
    public AMap getMap() {
        return core.getMap();
    }

    @Override
    public AMapNaviViewOptions getViewOptions() {
        return core.getViewOptions();
    }

    @Override
    public void setViewOptions(AMapNaviViewOptions options) {
        core.setViewOptions(options);
    }

    @Override
    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        core.setAMapNaviViewListener(listener);
    }

    @Override
    public boolean isTrafficLine() {
        return core.isTrafficLine();
    }

    @Override
    public void setTrafficLine(boolean isTrafficLine) {
        core.setTrafficLine(isTrafficLine);
    }

    @Override
    public void zoomIn() {
        core.zoomIn();
    }

    @Override
    public void zoomOut() {
        core.zoomOut();
    }

    @Override
    public void displayOverview() {
        core.displayOverview();
    }

    @Override
    public boolean isRouteOverviewNow() {
        return core.isRouteOverviewNow();
    }

    @Override
    public void recoverLockMode() {
        core.recoverLockMode();
    }

    @Override
    public void openNorthMode() {
        core.openNorthMode();
    }

    @Override
    public int getNaviMode() {
        return core.getNaviMode();
    }

    @Override
    public void setNaviMode(int naviMode) {
        core.setNaviMode(naviMode);
    }

    @Override
    public boolean isShowRoadEnlarge() {
        return core.isShowRoadEnlarge();
    }

    @Override
    public boolean isOrientationLandscape() {
        return core.isOrientationLandscape();
    }

    @Override
    public double getAnchorX() {
        return core.getAnchorX();
    }

    @Override
    public double getAnchorY() {
        return core.getAnchorY();
    }

    @Override
    public int getLockZoom() {
        return core.getLockZoom();
    }

    @Override
    public void setLockZoom(int lockZoom) {
        core.setLockZoom(lockZoom);
    }

    @Override
    public int getLockTilt() {
        return core.getLockTilt();
    }

    @Override
    public void setLockTilt(int lockTilt) {
        core.setLockTilt(lockTilt);
    }

    @Override
    public boolean isAutoChangeZoom() {
        return core.isAutoChangeZoom();
    }
}

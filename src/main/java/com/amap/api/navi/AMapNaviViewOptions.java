/*
 * Plain mutable holder of navigation view settings, with a default for each field. Every setter
 * stores its argument as given, with no range or null check and no notice to anyone.
 * AMapNaviViewCore picks the values up when it reads the object, and NaviUIController.onStartNavi
 * triggers that read through checkViewOptions at each navigation start. Later changes therefore
 * wait for the next read.
 */
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.RouteOverlayOptions;

/**
 * 导航界面的选项，AMapNaviViewCore 在 checkViewOptions 里读取。
 */
public class AMapNaviViewOptions {

    /**
     * With the defaults on a 1080 by 1920 view, the car sits at x = 0.5 * 1080 = 540 and y =
     * 0.6667 * 1920 ≈ 1280 pixels.
     */
    private double mapCenter_X = 0.5; // 锁车时车标在地图宽度上的位置（比例）
    private double mapCenter_Y = 0.6667; // 锁车时车标在地图高度上的位置（比例）
    private boolean layoutVisible = true; // 导航界面的布局是否显示
    /**
     * Milliseconds, so the default 5000 waits five seconds; stored as a long.
     */
    private long lockMapDelayed = 5000; // 地图被拖动后自动锁车的时间（毫秒）
    private boolean autoChangeZoom = false; // 锁车时是否自动变换缩放级别
    private boolean crossDisplayShow = true; // 是否显示路口放大图
    private boolean compassEnabled = true; // 是否显示指南针
    private boolean trafficBarEnabled = true; // 是否显示路况光柱
    private boolean trafficLayerEnabled = true; // 是否显示路况按钮
    private boolean routeListButtonShow = true; // 是否显示全览按钮
    private boolean naviNight = false; // 是否为夜间地图
    /**
     * When applied through NaviUIController.setTrafficLine, this switches the map's traffic layer
     * and the traffic button's state together.
     */
    private boolean trafficLine = true; // 是否打开路况图层
    /**
     * -1 is also the colour int of opaque white (0xFFFFFFFF), so that colour cannot be chosen:
     * NaviUIController treats any -1 as no leader line.
     */
    private int leaderLineColor = -1; // 引导线颜色，-1 不画引导线
    /**
     * When this is false, NaviUIController.drawRoute returns before clearing, so a route already
     * on the map stays there.
     */
    private boolean autoDrawRoute = true; // 是否自动画路线
    /**
     * Applied as VISIBLE or GONE on the lane view, so a hidden lane bar takes no layout space.
     */
    private boolean laneInfoShow = true; // 是否显示车道信息
    /**
     * All marker bitmaps default to null; nothing here supplies a fallback icon.
     */
    private Bitmap startMarker; // 起点图标
    private Bitmap endMarker; // 终点图标
    private Bitmap wayMarker; // 途经点图标
    private Bitmap monitorMarker; // 电子眼图标
    private Bitmap carBitmap; // 车标
    /**
     * NaviUIController.setFourCornersBitmap ignores a null bitmap and leaves the current
     * background.
     */
    private Bitmap fourCornersBitmap; // 路口放大图四个角的底图
    /**
     * Null by default; NaviUIController.setRouteOverlayOptions ignores null and keeps its own
     * default RouteOverlayOptions.
     */
    private RouteOverlayOptions routeOverlayOptions; // 路线覆盖物配置项
    private boolean monitorCameraEnabled = true; // 是否显示电子眼
    /**
     * When applied through NaviSetting, true acquires a screen wake lock and false releases it.
     */
    private boolean screenAlwaysBright = true; // 屏幕是否常亮
    /**
     * NaviSetting passes this flag and the camera flag below on to the engine control.
     */
    private boolean trafficInfoUpdateEnabled = true; // 是否播报交通信息
    private boolean cameraInfoUpdateEnabled = true; // 是否播报电子眼
    /**
     * FrameForTBT.offRoute consults its own copy of this flag; when it is false, an off-route
     * event is dropped.
     */
    private boolean reCalculateRouteForYaw = true; // 偏航时是否重新算路
    private boolean reCalculateRouteForTrafficJam = true; // 拥堵时是否重新算路
    private boolean settingMenuEnabled = false; // 是否显示设置按钮
    private int zoom = 18; // 锁车时的缩放级别
    private int tilt = 60; // 锁车时的倾角
    /**
     * The setter accepts any int; the 0 to 3 range is not enforced here.
     */
    private int naviViewTopic = 0; // 界面主题，0 到 3

    public double getMapCenter_X() {
        return mapCenter_X;
    }

    public void setMapCenter_X(double mapCenter_X) {
        // No check keeps the ratio within 0 to 1.
        this.mapCenter_X = mapCenter_X;
    }

    public double getMapCenter_Y() {
        return mapCenter_Y;
    }

    public void setMapCenter_Y(double mapCenter_Y) {
        this.mapCenter_Y = mapCenter_Y;
    }

    public boolean isLayoutVisible() {
        return layoutVisible;
    }

    public void setLayoutVisible(boolean layoutVisible) {
        this.layoutVisible = layoutVisible;
    }

    public long getLockMapDelayed() {
        return lockMapDelayed;
    }

    public void setLockMapDelayed(long lockMapDelayed) {
        // Zero or negative values are stored as given.
        this.lockMapDelayed = lockMapDelayed;
    }

    public boolean isAutoChangeZoom() {
        return autoChangeZoom;
    }

    public void setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
    }

    public boolean isCrossDisplayShow() {
        return crossDisplayShow;
    }

    public void setCrossDisplayShow(boolean crossDisplayShow) {
        this.crossDisplayShow = crossDisplayShow;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isTrafficBarEnabled() {
        return trafficBarEnabled;
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
        this.trafficBarEnabled = trafficBarEnabled;
    }

    public boolean isTrafficLayerEnabled() {
        return trafficLayerEnabled;
    }

    public void setTrafficLayerEnabled(boolean trafficLayerEnabled) {
        this.trafficLayerEnabled = trafficLayerEnabled;
    }

    public boolean isRouteListButtonShow() {
        return routeListButtonShow;
    }

    public void setRouteListButtonShow(boolean routeListButtonShow) {
        this.routeListButtonShow = routeListButtonShow;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setNaviNight(boolean naviNight) {
        this.naviNight = naviNight;
    }

    public boolean isTrafficLine() {
        return trafficLine;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public int getLeaderLineColor() {
        return leaderLineColor;
    }

    public void setLeaderLineColor(int leaderLineColor) {
        this.leaderLineColor = leaderLineColor;
    }

    public boolean isAutoDrawRoute() {
        return autoDrawRoute;
    }

    public void setAutoDrawRoute(boolean autoDrawRoute) {
        this.autoDrawRoute = autoDrawRoute;
    }

    public boolean isLaneInfoShow() {
        return laneInfoShow;
    }

    public void setLaneInfoShow(boolean laneInfoShow) {
        this.laneInfoShow = laneInfoShow;
    }

    public Bitmap getStartMarker() {
        return startMarker;
    }

    public void setStartMarker(Bitmap startMarker) {
        this.startMarker = startMarker;
    }

    public Bitmap getEndMarker() {
        return endMarker;
    }

    public void setEndMarker(Bitmap endMarker) {
        this.endMarker = endMarker;
    }

    public Bitmap getWayMarker() {
        return wayMarker;
    }

    public void setWayMarker(Bitmap wayMarker) {
        this.wayMarker = wayMarker;
    }

    public Bitmap getMonitorMarker() {
        return monitorMarker;
    }

    public void setMonitorMarker(Bitmap monitorMarker) {
        this.monitorMarker = monitorMarker;
    }

    public Bitmap getCarBitmap() {
        return carBitmap;
    }

    public void setCarBitmap(Bitmap carBitmap) {
        // When applied through NaviUIController.setCarBitmap, it also replaces the icon on an
        // existing car marker; otherwise it is used when that marker is first created.
        this.carBitmap = carBitmap;
    }

    public Bitmap getFourCornersBitmap() {
        return fourCornersBitmap;
    }

    public void setFourCornersBitmap(Bitmap fourCornersBitmap) {
        this.fourCornersBitmap = fourCornersBitmap;
    }

    public RouteOverlayOptions getRouteOverlayOptions() {
        return routeOverlayOptions;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions routeOverlayOptions) {
        this.routeOverlayOptions = routeOverlayOptions;
    }

    public boolean isMonitorCameraEnabled() {
        return monitorCameraEnabled;
    }

    public void setMonitorCameraEnabled(boolean monitorCameraEnabled) {
        // Applied as VISIBLE or GONE on the core's monitorCamera view.
        this.monitorCameraEnabled = monitorCameraEnabled;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public boolean isTrafficInfoUpdateEnabled() {
        return trafficInfoUpdateEnabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean trafficInfoUpdateEnabled) {
        this.trafficInfoUpdateEnabled = trafficInfoUpdateEnabled;
    }

    public boolean isCameraInfoUpdateEnabled() {
        return cameraInfoUpdateEnabled;
    }

    public void setCameraInfoUpdateEnabled(boolean cameraInfoUpdateEnabled) {
        this.cameraInfoUpdateEnabled = cameraInfoUpdateEnabled;
    }

    public boolean isReCalculateRouteForYaw() {
        return reCalculateRouteForYaw;
    }

    public void setReCalculateRouteForYaw(boolean reCalculateRouteForYaw) {
        this.reCalculateRouteForYaw = reCalculateRouteForYaw;
    }

    public boolean isReCalculateRouteForTrafficJam() {
        return reCalculateRouteForTrafficJam;
    }

    public void setReCalculateRouteForTrafficJam(boolean reCalculateRouteForTrafficJam) {
        this.reCalculateRouteForTrafficJam = reCalculateRouteForTrafficJam;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public void setSettingMenuEnabled(boolean settingMenuEnabled) {
        this.settingMenuEnabled = settingMenuEnabled;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getTilt() {
        return tilt;
    }

    public void setTilt(int tilt) {
        // Stored as given; any limit on tilt is left to whoever applies it.
        this.tilt = tilt;
    }

    public int getNaviViewTopic() {
        return naviViewTopic;
    }

    public void setNaviViewTopic(int naviViewTopic) {
        this.naviViewTopic = naviViewTopic;
    }
}

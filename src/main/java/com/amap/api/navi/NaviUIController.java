/*
 * setMapLoaded must run first: until then drawRoute and followCar return without doing anything.
 * Nothing is queued, so a route calculated earlier is only drawn on the next success. Each
 * NaviInfo update records the car's last position and heading, which followCar reuses whenever the
 * lock or orientation changes. Route overlays are tracked in one list so a redraw replaces them,
 * while the car marker and leader line are made on first use and live until destroy.
 */
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 导航界面的地图控制：听导航事件并更新 AMapNaviViewCore 的视图，按选项画路线和标记，
 * 锁车时跟随车辆，全览时把整条路线放进地图，北向上和车头向上时设置地图方向。
 */
class NaviUIController implements AMapNaviListener {

    /**
     * Margin kept around the route bounds when the overview camera fits the whole route.
     */
    private static final int OVERVIEW_PADDING = 60;

    private final Context context;
    private final AMap aMap;
    private final AMapNaviViewCore core;
    private boolean mapLoaded = false;
    /**
     * Starts locked, so the first position update already moves the camera to the car.
     */
    private boolean isLock = true;
    private boolean northUp = false;
    private boolean autoDrawRoute = true;
    private int leaderLineColor = -1;
    private RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
    private Bitmap startBitmap, endBitmap, wayBitmap, monitorBitmap, carBitmap;
    private String valueColor = "#ffffff", unitColor = "#ffffff";

    /**
     * Holds the route polyline and its markers as Object, so one aMap.remove loop clears both
     * kinds.
     */
    private final List<Object> routeOverlays = new ArrayList<>();
    private Marker carMarker;
    private Polyline leaderLine;
    /**
     * Null until an update carries a coordinate; until then followCar keeps the current camera
     * target.
     */
    private LatLng carPosition;
    private float carDirection;

    NaviUIController(Context context, MapView mapView, AMapNaviViewCore core) {
        this.context = context;
        this.aMap = mapView.getMap();
        this.core = core;
    }

    /** 地图加载完毕 */
    void setMapLoaded() {
        mapLoaded = true;
    }

    /** 画路线、起点、终点和途经点；地图加载前或不自动画路线时不画。 */
    void drawRoute(AMapNaviPath path) {
        // Returning before clearRoute means a route already drawn stays when the map is not loaded
        // or auto drawing is off.
        if (path == null || !mapLoaded || !autoDrawRoute) {
            return;
        }
        // Clearing first makes a recalculated route replace the old one instead of stacking on it.
        clearRoute();
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(toLatLng(p));
        }
        routeOverlays.add(aMap.addPolyline(new PolylineOptions().addAll(points)
                .width(routeOverlayOptions.getLineWidth()).color(routeOverlayOptions.getLineColor())));
        routeOverlays.add(addMarker(path.getStartPoint(), startBitmap));
        routeOverlays.add(addMarker(path.getEndPoint(), endBitmap));
        // With two way points the list ends with five entries: line, start, end and two way
        // markers; a null list adds only start and end.
        if (path.getWayPoints() != null) {
            for (NaviLatLng way : path.getWayPoints()) {
                routeOverlays.add(addMarker(way, wayBitmap));
            }
        }
    }

    void setLeaderLineColor(int color) {
        leaderLineColor = color;
    }

    void setAutoDrawRoute(boolean autoDraw) {
        autoDrawRoute = autoDraw;
    }

    void setStartBitmap(Bitmap start) {
        startBitmap = start;
    }

    void setRouteOverlayOptions(RouteOverlayOptions options) {
        // null keeps the previous options, so width and colour always come from a non-null object.
        if (options != null) {
            routeOverlayOptions = options;
        }
    }

    /** 主题颜色：剩余距离、时间的数字颜色和单位颜色 */
    void setThemeColors(String valueColor, String unitColor) {
        this.valueColor = valueColor;
        this.unitColor = unitColor;
    }

    /** 全览：整条路线放进地图，北向上。 */
    void displayOverview() {
        // Reads the current path from the AMapNavi singleton; with no path or no bounds, the
        // camera is left as is. isLock is not changed here, so while still locked, the next
        // update's followCar moves the camera back to the car.
        AMapNaviPath path = AMapNavi.getInstance(context).getNaviPath();
        if (path != null && path.getBounds() != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(path.getBounds(), OVERVIEW_PADDING));
        }
    }

    void setLaneInfoShow(boolean laneInfoShow) {
        core.mDefaultDriveWayView.setVisibility(laneInfoShow ? View.VISIBLE : View.GONE);
    }

    void setEndBitmap(Bitmap end) {
        endBitmap = end;
    }

    /** 调试信息：当前地图中心和缩放级别 */
    void showDebugInfo() {
        CameraPosition position = aMap.getCameraPosition();
        Toast.makeText(context, position.target.latitude + "," + position.target.longitude
                + " zoom " + position.zoom, Toast.LENGTH_SHORT).show();
    }

    void setCarLock(boolean lock) {
        // Unlocking only clears the flag and leaves the camera where it is; locking jumps to the
        // car at once.
        isLock = lock;
        if (lock) {
            followCar();
        }
    }

    void setWayBitmap(Bitmap way) {
        wayBitmap = way;
    }

    /** 北向上 */
    void openNorthUpMode() {
        // Applied at once only when locked and loaded; otherwise the choice waits for the next
        // followCar.
        northUp = true;
        followCar();
    }

    void setMonitorCameraEnabled(boolean monitorCameraEnabled) {
        core.monitorCamera.setVisibility(monitorCameraEnabled ? View.VISIBLE : View.GONE);
    }

    /** 电子眼图标；导航没有把电子眼交给界面，只保存。 */
    void setMonitorBitmap(Bitmap monitor) {
        monitorBitmap = monitor;
    }

    /** 车头向上 */
    void openCarUpMode() {
        northUp = false;
        followCar();
    }

    /** 开关路况图层 */
    void setTrafficLine(boolean traffic) {
        aMap.setTrafficEnabled(traffic);
        core.mDefaultTrafficButtonView.setIsTrafficOpen(traffic);
    }

    void setCarBitmap(Bitmap car) {
        carBitmap = car;
        if (carMarker != null) {
            carMarker.setIcon(car);
        }
    }

    /** 销毁：去掉地图上的覆盖物 */
    void destroy() {
        clearRoute();
        // aMap.clear also removes the car marker and leader line, so their fields are nulled and
        // the next update makes new ones.
        aMap.clear();
        carMarker = null;
        leaderLine = null;
    }

    /** 路口放大图四个角的底图 */
    void setFourCornersBitmap(Bitmap fourCorners) {
        // null leaves the current background in place.
        if (fourCorners != null) {
            core.mDefaultZoomInIntersectionView.setBackgroundDrawable(
                    new BitmapDrawable(context.getResources(), fourCorners));
        }
    }

    /** 锁车中心点改变后重新锁车 */
    void onLockCenterChanged() {
        followCar();
    }

    private void followCar() {
        if (!isLock || !mapLoaded) {
            return;
        }
        CameraPosition current = aMap.getCameraPosition();
        // moveCamera jumps without animation. Bearing is 0 for north-up and the car's direction
        // otherwise, and zoom and tilt come from the core's lock values.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                carPosition != null ? carPosition : current.target, core.getLockZoom(),
                core.getLockTilt(), northUp ? 0 : carDirection)));
    }

    private Marker addMarker(NaviLatLng point, Bitmap icon) {
        return aMap.addMarker(new MarkerOptions().position(toLatLng(point)).icon(icon));
    }

    private void clearRoute() {
        for (Object overlay : routeOverlays) {
            aMap.remove(overlay);
        }
        routeOverlays.clear();
    }

    private static LatLng toLatLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    private static String[] distance(int meters) {
        // 850 gives 850 米; 1500 gives 1.5 公里.
        return meters < 1000 ? new String[]{String.valueOf(meters), "米"}
                : new String[]{String.format("%.1f", meters / 1000f), "公里"};
    }

    private static String[] time(int seconds) {
        // Rounds up to whole minutes: 61 s gives 2 minutes, and 3725 s gives 63 minutes, shown as
        // 1小时3 then 分钟.
        int minutes = (seconds + 59) / 60;
        return minutes < 60 ? new String[]{String.valueOf(minutes), "分钟"}
                : new String[]{minutes / 60 + "小时" + minutes % 60, "分钟"};
    }

    private CharSequence colored(String[] valueAndUnit) {
        // Value and unit get separate font colours, set by setThemeColors.
        return Html.fromHtml("<font color='" + valueColor + "'>" + valueAndUnit[0] + "</font><font color='"
                + unitColor + "'>" + valueAndUnit[1] + "</font>");
    }

    // ////////////////////////// AMapNaviListener

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
        // Every navigation start rebuilds the layout and then re-reads the view options, so option
        // changes made between navigations apply here.
        core.initLayout();
        core.checkViewOptions();
    }

    @Override
    public void onCalculateRouteSuccess() {
        // FrameForTBT selects or creates the routes before this call, so they are set up before
        // the path is fetched.
        drawRoute(AMapNavi.getInstance(context).getNaviPath());
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        String[] stepDis = distance(naviInfo.getCurStepRetainDistance());
        String[] pathDis = distance(naviInfo.getPathRetainDistance());
        String[] pathTime = time(naviInfo.getPathRetainTime());
        core.nextRoadNameAtTopBarTV.setText(naviInfo.getNextRoadName());
        core.nextRoadDisBelowRoadSignTV.setText(stepDis[0] + stepDis[1]);
        core.curRoadNameTV.setText(naviInfo.getCurrentRoadName());
        core.remainingDisAtBottomBarTV.setText(colored(pathDis));
        core.remainingTimeAtBottomBarTV.setText(colored(pathTime));
        // The landscape top bar gets plain text without the theme colours.
        core.remainingDisAndTimeAtTopBarWhenLandscapeTV.setText(
                pathDis[0] + pathDis[1] + " " + pathTime[0] + pathTime[1]);

        // Without a coordinate only the text changes; the marker, leader line and camera stay put.
        if (naviInfo.getCoord() == null) {
            return;
        }
        carPosition = toLatLng(naviInfo.getCoord());
        carDirection = naviInfo.getDirection();
        if (carMarker == null) {
            carMarker = aMap.addMarker(new MarkerOptions().position(carPosition).icon(carBitmap));
        }
        carMarker.setPosition(carPosition);
        carMarker.setRotateAngle(carDirection);
        AMapNaviPath path = AMapNavi.getInstance(context).getNaviPath();
        // A straight two-point line from the car to the route end, built once and then moved; with
        // no path it keeps its last points.
        if (leaderLineColor != -1 && path != null) {
            List<LatLng> line = Arrays.asList(carPosition, toLatLng(path.getEndPoint()));
            if (leaderLine == null) {
                leaderLine = aMap.addPolyline(new PolylineOptions().addAll(line).color(leaderLineColor));
            }
            leaderLine.setPoints(line);
        }
        // Runs last so the camera uses the position just stored.
        followCar();
    }

    @Override
    public void onArriveDestination() {
        core.arrivedEnd();
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        core.showCross(aMapNaviCross);
    }

    @Override
    public void hideCross() {
        core.hideCross();
    }
}

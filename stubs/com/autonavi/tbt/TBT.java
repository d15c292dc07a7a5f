// Stand-in for the native drive routing and guidance engine (it can't run here). Plain: a route is straight
// legs through the points it is given, one segment and one link per leg, with lengths worked out from the
// coordinates; there is no traffic, camera or cross data. During GPS navigation each fix reports the
// remaining distance to the frame, and arrival within 25 m of the end point; a fix more than 200 m from
// every leg reports leaving the route. Emulated navigation moves the car along the legs at the emulator
// speed, once a second on the main looper, and reports each position as a fix.
package com.autonavi.tbt;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.TBTEngine;

import java.util.HashMap;
import java.util.Map;

public class TBT implements TBTEngine {
    private static final int ARRIVE_DISTANCE = 25;
    private static final int OFF_ROUTE_DISTANCE = 200;
    private static final int EMULATOR_TICK = 1000; // ms
    protected double metresPerSecond = 11;
    private IFrameForTBT frame;
    private final Map<String, String> params = new HashMap<String, String>();
    private double carLongitude;
    private double carLatitude;
    private double[] points; // longitude/latitude pairs, start first, way points, end last
    private int[] legLengths;
    private int strategy;
    private int routeId;
    private int currentLeg;
    private int naviState; // 0 none, 1 GPS, 2 emulator
    private boolean paused;
    private boolean trafficRadio = true; // traffic features start on
    private boolean tmc = true;
    private int emulatorSpeed = 60; // km/h
    private double travelled; // metres along the route while emulating
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable emulatorStep = new Runnable() {
        public void run() {
            emulate();
        }
    };

    public int init(IFrameForTBT frame, String workPath, String userId, String userCode, String deviceId) {
        this.frame = frame;
        return 1;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 1;
    }

    public void destroy() {
        stopNavi();
        points = null;
        frame = null;
    }

    public void setCarLocation(int coordType, double longitude, double latitude) {
        carLongitude = longitude;
        carLatitude = latitude;
    }

    public int requestRouteWithStart(int strategy, int flag, int startCount, double[] start, int endCount,
                                     double[] end, int passCount, double[] pass) {
        if (startCount == 0) {
            frame.routeFailure(1);
            return 0;
        }
        return route(strategy, start, pass, passCount, end);
    }

    /**
     * From the car location, which must be known.
     */
    public int requestRoute(int strategy, int flag, int endCount, double[] end, int passCount, double[] pass) {
        if (carLongitude == 0 && carLatitude == 0) {
            frame.routeFailure(1);
            return 0;
        }
        return route(strategy, new double[]{carLongitude, carLatitude}, pass, passCount, end);
    }

    /**
     * From the car location through the points not yet reached.
     */
    public int reroute(int strategy, int flag) {
        if (points == null || (carLongitude == 0 && carLatitude == 0)) {
            return 0;
        }
        int from = (currentLeg + 1) * 2;
        double[] rest = new double[points.length - from - 2];
        System.arraycopy(points, from, rest, 0, rest.length);
        return route(strategy, new double[]{carLongitude, carLatitude}, rest, rest.length / 2,
                new double[]{points[points.length - 2], points[points.length - 1]});
    }

    private int route(int strategy, double[] start, double[] pass, int passCount, double[] end) {
        double[] p = new double[4 + passCount * 2];
        System.arraycopy(start, 0, p, 0, 2);
        if (passCount > 0) {
            System.arraycopy(pass, 0, p, 2, passCount * 2);
        }
        System.arraycopy(end, 0, p, p.length - 2, 2);
        points = p;
        legLengths = new int[p.length / 2 - 1];
        for (int i = 0; i < legLengths.length; i++) {
            legLengths[i] = (int) Math.round(distance(p[2 * i], p[2 * i + 1], p[2 * i + 2], p[2 * i + 3]));
        }
        this.strategy = strategy;
        currentLeg = 0;
        routeId++;
        frame.routeSuccess(new int[]{routeId});
        return 1;
    }

    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public int selectRoute(int id) {
        return points != null && id == routeId ? id : -1;
    }

    public int[] getAllRouteID() {
        return points == null ? new int[0] : new int[]{routeId};
    }

    public int switchNaviRoute(int pathId, int strategy) {
        return selectRoute(pathId);
    }

    public int startGPSNavi() {
        naviState = points == null ? 0 : 1;
        paused = false;
        return naviState;
    }

    public int startEmulatorNavi() {
        naviState = points == null ? 0 : 2;
        paused = false;
        travelled = 0;
        handler.removeCallbacks(emulatorStep);
        if (naviState == 2) {
            handler.postDelayed(emulatorStep, EMULATOR_TICK);
        }
        return naviState == 2 ? 1 : 0;
    }

    public void pauseNavi() {
        paused = true;
    }

    public void resumeNavi() {
        paused = false;
    }

    public void stopNavi() {
        naviState = 0;
        handler.removeCallbacks(emulatorStep);
    }

    /**
     * One emulator tick: the car moves on along the legs, unless paused, and is reported where it is.
     */
    private void emulate() {
        if (naviState != 2 || points == null || frame == null) {
            return;
        }
        if (!paused) {
            travelled = Math.min(travelled + emulatorSpeed / 3.6 * EMULATOR_TICK / 1000, getRouteLength());
            double left = travelled;
            int leg = 0;
            while (leg < legLengths.length - 1 && left > legLengths[leg]) {
                left -= legLengths[leg++];
            }
            double t = legLengths[leg] == 0 ? 1 : Math.min(1, left / legLengths[leg]);
            double dLng = points[2 * leg + 2] - points[2 * leg], dLat = points[2 * leg + 3] - points[2 * leg + 1];
            double latitude = points[2 * leg + 1] + t * dLat;
            float bearing = (float) ((Math.toDegrees(Math.atan2(dLng * Math.cos(Math.toRadians(latitude)), dLat)) + 360) % 360);
            guide(points[2 * leg] + t * dLng, latitude, bearing);
        }
        if (naviState == 2) {
            handler.postDelayed(emulatorStep, EMULATOR_TICK);
        }
    }

    public int playNaviManual() {
        return naviState != 0 ? 1 : 0;
    }

    public int playTrafficRadioManual(int routeId) {
        return trafficRadio ? 1 : 0;
    }

    /**
     * The drive engine's fix: position, speed (km/h), bearing, date and time, accuracy.
     */
    public void setGPSInfo(int coordType, double longitude, double latitude, double speed, float bearing,
                           int year, int month, int day, int hour, int min, int sec, int fixType,
                           float accuracy, int satellites, double altitude, double extra) {
        onFix(longitude, latitude, bearing);
    }

    /**
     * A fix during GPS navigation.
     */
    protected void onFix(double longitude, double latitude, float bearing) {
        if (naviState != 1 || paused || points == null || frame == null) {
            return;
        }
        guide(longitude, latitude, bearing);
    }

    /**
     * Finds the leg nearest to the position (planar, in metres), then reports what is left of it and of the
     * route; near the end point the navigation ends with arrival, far from every leg it has left the route.
     */
    private void guide(double longitude, double latitude, float bearing) {
        double kx = 111320 * Math.cos(Math.toRadians(latitude));
        double ky = 110540;
        double best = Double.MAX_VALUE;
        double bestT = 0;
        for (int i = 0; i < legLengths.length; i++) {
            double ax = (points[2 * i] - longitude) * kx, ay = (points[2 * i + 1] - latitude) * ky;
            double bx = (points[2 * i + 2] - longitude) * kx, by = (points[2 * i + 3] - latitude) * ky;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 1 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double d = Math.hypot(ax + t * dx, ay + t * dy);
            if (d <= best) { // at a joint the later leg wins
                best = d;
                bestT = t;
                currentLeg = i;
            }
        }
        if (best > OFF_ROUTE_DISTANCE) {
            frame.offRoute(strategy);
            return;
        }
        int stepRetain = (int) Math.round((1 - bestT) * legLengths[currentLeg]);
        int pathRetain = stepRetain;
        for (int i = currentLeg + 1; i < legLengths.length; i++) {
            pathRetain += legLengths[i];
        }
        String next = currentLeg + 1 < legLengths.length ? getLinkRoadName(currentLeg + 1, 0) : "";
        frame.updateNaviInfo(currentLeg, getLinkRoadName(currentLeg, 0), next, stepRetain, pathRetain,
                (int) (pathRetain / metresPerSecond), longitude, latitude, (int) bearing);
        int n = points.length;
        if (distance(longitude, latitude, points[n - 2], points[n - 1]) <= ARRIVE_DISTANCE) {
            naviState = 0;
            frame.arriveDestination();
        }
    }

    public void setEmulatorSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /**
     * The six empty methods from here to closeTrafficPanel, and openCamera, closeCamera and
     * manualRefreshTMC, ignore their calls and arguments in this stub.
     */
    public void setTimeForOneWord(int time) {
    }

    public void setDetectedMode(int mode) {
    }

    public void switchParallelRoad() {
    }

    public void setCrossDisplayMode(int mode) {
    }

    public void setTMCRerouteStrategy(int strategy) {
    }

    public void closeTrafficPanel() {
    }

    public void openTrafficRadio() {
        trafficRadio = true;
    }

    public void closeTrafficRadio() {
        trafficRadio = false;
    }

    public void openTMC() {
        tmc = true;
    }

    public void closeTMC() {
        tmc = false;
    }

    public void openCamera() {
    }

    public void closeCamera() {
    }

    public void manualRefreshTMC() {
    }

    /**
     * No traffic data: one item of unknown status (0) a leg, while TMC is open.
     */
    public TmcBarItem[] createTmcBar(int start, int end) {
        if (!tmc || points == null) {
            return null;
        }
        TmcBarItem[] items = new TmcBarItem[legLengths.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TmcBarItem();
            items[i].m_Length = legLengths[i];
        }
        return items;
    }

    public Camera[] getAllCamera() {
        return new Camera[0];
    }

    public NaviGuideItem[] getNaviGuideList() {
        if (points == null) {
            return null;
        }
        NaviGuideItem[] items = new NaviGuideItem[legLengths.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = guideItem(new NaviGuideItem(), i);
        }
        return items;
    }

    protected NaviGuideItem guideItem(NaviGuideItem item, int seg) {
        item.m_Name = getLinkRoadName(seg, 0);
        item.m_Length = legLengths[seg];
        item.m_UseTime = getSegTime(seg);
        item.m_Longitude = points[2 * seg];
        item.m_Latitude = points[2 * seg + 1];
        return item;
    }

    public NaviAction getSegNaviAction(int seg) {
        NaviAction action = new NaviAction();
        action.m_AssitAction = seg < legLengths.length - 1 ? 35 : 0;
        return action;
    }

    public int getRouteLength() {
        int length = 0;
        for (int l : legLengths) {
            length += l;
        }
        return length;
    }

    public int getRouteTime() {
        return (int) (getRouteLength() / metresPerSecond);
    }

    public int getRouteStrategy() {
        return strategy;
    }

    public int getSegNum() {
        return legLengths.length;
    }

    public int getSegLength(int seg) {
        return legLengths[seg];
    }

    public int getSegTime(int seg) {
        // Derived from the straight-line leg length at a fixed pace (11 m/s here, 1.2 m/s in the
        // walk stub), so a 1100 m leg gives 100 s by car, while the native engine estimates times
        // from its road data.
        return (int) (legLengths[seg] / metresPerSecond);
    }

    public int getSegChargeLength(int seg) {
        // Always 0 in this stub, so no segment has a charged length or a toll, while the native
        // engine reports both from its road data.
        return 0;
    }

    public int getSegTollCost(int seg) {
        return 0;
    }

    public double[] getSegCoor(int seg) {
        double[] c = new double[4];
        System.arraycopy(points, 2 * seg, c, 0, 4);
        return c;
    }

    public int getSegLinkNum(int seg) {
        return 1;
    }

    public int getLinkLength(int seg, int link) {
        return legLengths[seg];
    }

    public int getLinkTime(int seg, int link) {
        return getSegTime(seg);
    }

    public int getLinkRoadClass(int seg, int link) {
        return 0;
    }

    public int getLinkFormWay(int seg, int link) {
        return 0;
    }

    public String getLinkRoadName(int seg, int link) {
        return "Leg " + (seg + 1);
    }

    public int haveTrafficLights(int seg, int link) {
        return 0;
    }

    public double[] getLinkCoor(int seg, int link) {
        return getSegCoor(seg);
    }
}

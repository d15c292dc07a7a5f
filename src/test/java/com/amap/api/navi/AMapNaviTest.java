/*
 * Checks AMapNavi under Robolectric through a listener that records each callback as a short
 * string in heard. It covers route calculation over A, B and C, and emulated and GPS guidance
 * driven by virtual time and simulated LocationManager fixes. A few settings are checked as well.
 * setUp takes the shared instance and drops its init callback so each test sees only its own
 * events. tearDown destroys it so the next getInstance builds a fresh navigator.
 */
package com.amap.api.navi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.col.HttpConfig;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AMapNaviTest {
    /**
     * C lies east of B but south of it, so the route's bounds take latitudes from A and B and
     * longitudes from A and C.
     */
    static final NaviLatLng A = new NaviLatLng(39.90, 116.30);
    static final NaviLatLng B = new NaviLatLng(39.95, 116.40);
    static final NaviLatLng C = new NaviLatLng(39.92, 116.45);

    Application app;
    AMapNavi navi;
    final List<String> heard = new ArrayList<String>();
    NaviInfo lastInfo;

    final AMapNaviListener listener = new AMapNaviListener() {
        public void onInitNaviFailure() { heard.add("initFailure"); }
        public void onInitNaviSuccess() { heard.add("initSuccess"); }
        public void onStartNavi(int type) { heard.add("start" + type); }
        public void onCalculateRouteSuccess() { heard.add("route"); }
        public void onCalculateRouteFailure(int errorInfo) { heard.add("routeFailure"); }
        public void onNaviInfoUpdate(NaviInfo naviInfo) { heard.add("info"); lastInfo = naviInfo; }
        public void onArriveDestination() { heard.add("arrive"); }
        public void onGpsOpenStatus(boolean enabled) { heard.add("gps" + enabled); }
        public void showCross(AMapNaviCross cross) { }
        public void hideCross() { }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        navi = AMapNavi.getInstance(app);
        navi.addAMapNaviListener(listener);
        // Idling delivers the init result to the listener so the clear below removes it.
        idle(0);
        heard.clear();
    }

    @After
    public void tearDown() {
        navi.destroy();
    }

    /**
     * Straight-line metres between two points via Location.distanceBetween, the reference for
     * route and step lengths.
     */
    static float metres(NaviLatLng a, NaviLatLng b) {
        float[] d = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
        return d[0];
    }

    static Location fix(NaviLatLng p) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p.getLatitude());
        l.setLongitude(p.getLongitude());
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    void feed(LocationManager lm, NaviLatLng p) {
        // Advances 2 s of looper time before each fix, so consecutive fixes are spaced apart
        // rather than arriving at one instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(fix(p));
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean driveAtoCviaB() {
        // Arguments are the start list, end list, way-point list and strategy 0.
        return navi.calculateDriveRoute(Arrays.asList(A), Arrays.asList(C), Arrays.asList(B), 0);
    }

    LocationManager gpsNaviAtoCviaB() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(driveAtoCviaB());
        // Type 1 is the mode the tests feed with LocationManager fixes; the emulated test uses 2.
        assertTrue(navi.startNavi(1));
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void driveRouteThroughStartWayPointAndEnd() {
        assertTrue(driveAtoCviaB());
        assertEquals(Arrays.asList("route"), heard);
        AMapNaviPath path = navi.getNaviPath();
        // One step per leg, A to B and B to C, with lengths within 1% of the straight-line
        // distances.
        assertEquals(2, path.getSteps().size());
        assertEquals(metres(A, B) + metres(B, C), path.getLength(), 0.01 * path.getLength());
        assertEquals(metres(A, B), path.getSteps().get(0).getLength(), 0.01 * metres(A, B));
        assertEquals(A.getLatitude(), path.getStartPoint().getLatitude(), 1e-9);
        // The start point equals A by value, while the end point is the very C object passed in.
        assertSame(C, path.getEndPoint());
        assertArrayEquals(new int[]{1}, path.getWayPointIndex());
        assertEquals(39.90, path.getBounds().southwest.latitude, 1e-9);
        assertEquals(116.30, path.getBounds().southwest.longitude, 1e-9);
        assertEquals(39.95, path.getBounds().northeast.latitude, 1e-9);
        assertEquals(116.45, path.getBounds().northeast.longitude, 1e-9);
        // Engine type is 0 after a drive route and 1 after a walk route.
        assertEquals(0, navi.getEngineType());
        assertEquals(2, navi.getTrafficStatuses(0, 0).size());
    }

    @Test
    public void walkRoute() {
        assertTrue(navi.calculateWalkRoute(A, B));
        assertEquals(Arrays.asList("route"), heard);
        AMapNaviPath path = navi.getNaviPath();
        assertEquals(1, path.getSteps().size());
        assertEquals(metres(A, B), path.getLength(), 0.01 * metres(A, B));
        assertNull(path.getWayPoints());
        assertEquals(1, navi.getEngineType());
        assertEquals(1, navi.getNaviGuideList().size());
    }

    @Test
    public void emulatedNaviMovesAtTheEmulatorSpeedHoldsWhenPausedAndArrives() {
        assertTrue(driveAtoCviaB());
        // Speed is given in km/h, so 10 s of looper time should cover 100 m of the route, checked
        // within 2 m.
        navi.setEmulatorNaviSpeed(36); // 10 m/s
        assertTrue(navi.startNavi(2));
        assertEquals(Arrays.asList("route", "start2"), heard);
        assertEquals(2, navi.getNaviType());
        idle(10);
        int left = navi.getNaviInfo().getPathRetainDistance();
        assertEquals(navi.getNaviPath().getLength() - 100, left, 2);
        navi.pauseNavi();
        int heardCount = heard.size();
        idle(10);
        assertEquals(heardCount, heard.size());
        navi.resumeNavi();
        // 72 km/h is 20 m/s, so the next 10 s take 200 m off the distance measured before the
        // pause.
        navi.setEmulatorNaviSpeed(72);
        idle(10);
        assertEquals(left - 200, navi.getNaviInfo().getPathRetainDistance(), 2);
        // 36000 km/h is 10 km/s, so 5 s cover 50 km, far more than the A–B–C route, and the last
        // event must be arrival.
        navi.setEmulatorNaviSpeed(36000);
        idle(5);
        assertEquals("arrive", heard.get(heard.size() - 1));
    }

    @Test
    public void leavingTheRouteReroutesFromTheCarOnlyWhenAsked() {
        LocationManager lm = gpsNaviAtoCviaB();
        // With rerouting off, a fix off the A–B leg brings no callback at all; once it is on, the
        // next off-route fix brings a new route that starts at the fix and still has 2 steps.
        navi.setReCalculateRouteForYaw(false);
        feed(lm, new NaviLatLng(39.92, 116.30));
        assertEquals(Arrays.asList("route", "start1"), heard);
        navi.setReCalculateRouteForYaw(true);
        feed(lm, new NaviLatLng(39.921, 116.30));
        assertEquals(Arrays.asList("route", "start1", "route"), heard);
        assertEquals(39.921, navi.getNaviPath().getStartPoint().getLatitude(), 1e-9);
        assertEquals(2, navi.getNaviPath().getStepsCount());
    }

    @Test
    public void listenerAddedAfterGetInstanceHearsTheInitResult() {
        // Destroying first makes getInstance start a new init; its result, failure in this
        // environment, still reaches a listener added afterwards once the looper idles.
        navi.destroy();
        navi = AMapNavi.getInstance(app);
        navi.addAMapNaviListener(listener);
        idle(0);
        assertEquals(Arrays.asList("initFailure"), heard);
    }

    @Test
    public void emptyStartFailsAndBoundsHoldSouthWestPoints() {
        assertFalse(navi.calculateDriveRoute(new ArrayList<NaviLatLng>(), Arrays.asList(C), null, 0));
        assertEquals(Arrays.asList("routeFailure"), heard);
        assertTrue(navi.calculateDriveRoute(Arrays.asList(new NaviLatLng(-34.6, -58.4)),
                Arrays.asList(new NaviLatLng(-34.7, -58.5)), null, 0));
        // Northeast takes the larger value of each coordinate, so with negative values -34.6 beats
        // -34.7 and -58.4 beats -58.5.
        assertEquals(-34.6, navi.getNaviPath().getBounds().northeast.latitude, 1e-9);
        assertEquals(-58.4, navi.getNaviPath().getBounds().northeast.longitude, 1e-9);
    }

    @Test
    public void gpsNaviGuidesFromLocationManagerFixes() {
        LocationManager lm = gpsNaviAtoCviaB();
        // A fix at B puts the car at the start of the second leg: one info update, remaining
        // distance about B to C, road "Leg 2".
        feed(lm, B);
        assertEquals(Arrays.asList("route", "start1", "info"), heard);
        assertEquals(metres(B, C), lastInfo.getPathRetainDistance(), 0.01 * metres(B, C));
        assertEquals("Leg 2", lastInfo.getCurrentRoadName());
        assertTrue(navi.isGpsReady());
        // Rerouting from B leaves only the B–C leg as one step; its route event is removed so the
        // later list comparisons stay simple.
        assertTrue(navi.reCalculateRoute(0));
        assertEquals(1, navi.getNaviPath().getStepsCount());
        assertEquals("route", heard.remove(3));

        navi.pauseNavi();
        feed(lm, B);
        assertEquals(3, heard.size());
        navi.resumeNavi();
        feed(lm, C);
        assertEquals(Arrays.asList("route", "start1", "info", "info", "arrive"), heard);

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gpsfalse", heard.get(heard.size() - 1));
    }

    @Test
    public void destroyThenGetInstanceGivesNewNavigator() {
        navi.destroy();
        AMapNavi fresh = AMapNavi.getInstance(app);
        assertNotSame(navi, fresh);
        // The destroyed instance refuses new routes while the fresh one accepts them; navi is
        // switched so tearDown destroys the live one.
        assertFalse(navi.calculateWalkRoute(A, B));
        navi = fresh;
        assertTrue(fresh.calculateWalkRoute(A, B));
    }

    @Test
    public void deviceIdFallsBackToAStoredRandomId() {
        // The id stored under "uid" in the "navigation_uid" preferences must be exactly 15 digits;
        // the assertion message shows the value on failure.
        String uid = app.getSharedPreferences("navigation_uid", Context.MODE_PRIVATE).getString("uid", "");
        assertTrue(uid, uid.matches("[0-9]{15}"));
    }

    @Test
    public void settingsReachTheEngine() {
        navi.getNaviSetting().setTrafficInfoUpdateEnabled(true);
        assertTrue(navi.readTrafficInfo(0));
        navi.getNaviSetting().setTrafficInfoUpdateEnabled(false);
        assertFalse(navi.readTrafficInfo(0));
    }

    @Test
    public void extraGpsDataIsUsedOnlyWhenEnabledAndRoutesFromIt() {
        // Extra fixes are ignored until setIsUseExtraGPSData(true): before it GPS is not ready and
        // routing with only an end list fails, after it the route starts at A.
        navi.setExtraGPSData(fix(A));
        assertFalse(navi.isGpsReady());
        assertFalse(navi.calculateDriveRoute(Arrays.asList(C), null, 0));
        navi.setIsUseExtraGPSData(true);
        navi.setExtraGPSData(fix(A));
        assertTrue(navi.isGpsReady());
        assertTrue(navi.calculateDriveRoute(Arrays.asList(C), Arrays.asList(B), 0));
        AMapNaviPath path = navi.getNaviPath();
        assertEquals(A.getLongitude(), path.getStartPoint().getLongitude(), 1e-9);
        assertEquals(2, path.getStepsCount());
    }

    @Test
    public void multipleRoutesAreBuiltAndUnknownIdIsRefused() {
        // Strategy 13 fills getNaviPaths, here with one route keyed by its id; an id not in the
        // map is refused.
        assertTrue(navi.calculateDriveRoute(Arrays.asList(A), Arrays.asList(C), null, 13));
        assertEquals(1, navi.getNaviPaths().size());
        int id = navi.getNaviPaths().keySet().iterator().next();
        assertTrue(navi.selectRouteId(id));
        assertFalse(navi.selectRouteId(id + 1));
    }

    @Test
    public void timeoutsHaveAFloor() {
        // A connection timeout of 1000 comes back as 3000, while a socket timeout of 5000 is kept
        // as given.
        navi.setConnectionTimeout(1000);
        assertEquals(3000, HttpConfig.getConnectionTimeout());
        navi.setSoTimeout(5000);
        assertEquals(5000, HttpConfig.getSoTimeout());
    }

    @Test
    public void keyCheckRefusesWithToast() throws Exception {
        // Polls up to 100 rounds of 50 ms real sleep, about 5 s, draining the main looper each
        // round until any toast appears; the latest must mention refused.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
    }
}

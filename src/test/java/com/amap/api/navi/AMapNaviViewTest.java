/*
 * Checks AMapNaviView inside a host Activity that forwards its lifecycle calls to the view, with a
 * view listener that records callbacks as strings in heard. setUp creates the Activity, registers
 * the listener, then starts, resumes and shows it so the map lays out and reports loaded. Tests
 * drive it by clicks, touches on the map view, configuration changes and AMapNavi routes and GPS
 * fixes. They then read the map's camera, overlays and view visibility by resource id. tearDown
 * destroys the shared AMapNavi so each test gets a new navigator.
 */
package com.amap.api.navi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.TrafficBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AMapNaviViewTest {

    /** 宿主 Activity：把生命周期转给 AMapNaviView。 */
    public static class HostActivity extends Activity {
        AMapNaviView naviView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            naviView = new AMapNaviView(this);
            setContentView(naviView);
            naviView.onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            naviView.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            naviView.onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            naviView.onDestroy();
        }
    }

    static final NaviLatLng A = new NaviLatLng(39.90, 116.30);
    static final NaviLatLng B = new NaviLatLng(39.95, 116.40);

    HostActivity activity;
    AMapNaviView view;
    AMap map;
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).create();
        activity = controller.get();
        view = activity.naviView;
        map = view.getMap();
        // The listener is in place before start, resume and visible, so heard already holds
        // "loaded" when each test begins.
        view.setAMapNaviViewListener(new AMapNaviViewListener() {
            public void onNaviSetting() { heard.add("setting"); }
            public void onNaviCancel() { heard.add("cancel"); }
            public boolean onNaviBackClick() { heard.add("back"); return false; }
            public void onNaviMapMode(int mode) { heard.add("mode" + mode); }
            public void onNaviTurnClick() { heard.add("turn"); }
            public void onNextRoadClick() { heard.add("road"); }
            public void onScanViewButtonClick() { heard.add("overview"); }
            public void onLockMap(boolean isLock) { heard.add("lock" + isLock); }
            public void onNaviViewLoaded() { heard.add("loaded"); }
        });
        // visible() attaches the window and lays out the views, which the nonzero map width check
        // relies on.
        controller.start().resume().visible();
        idle();
    }

    @After
    public void tearDown() {
        AMapNavi.getInstance(activity).destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View find(int id) {
        return activity.findViewById(id);
    }

    /**
     * Routes A to B with an empty way-point list and starts type 1, the GPS mode, after granting
     * fine location.
     */
    AMapNavi navigateGps() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AMapNavi navi = AMapNavi.getInstance(activity);
        assertTrue(navi.calculateDriveRoute(Arrays.asList(A), Arrays.asList(B), new ArrayList<NaviLatLng>(), 0));
        assertTrue(navi.startNavi(1));
        return navi;
    }

    /**
     * Simulated fixes carry bearing 45 so car-up mode can be checked against the camera bearing.
     */
    void fix(NaviLatLng p) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(p.getLatitude());
        l.setLongitude(p.getLongitude());
        l.setTime(System.currentTimeMillis());
        l.setBearing(45);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /**
     * A single ACTION_DOWN at 10, 10 on the map view with no UP after it is what the tests use as
     * a user touch.
     */
    void touchMap() {
        long t = SystemClock.uptimeMillis();
        find(com.hy.estations.R.id.map).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void activityShowsTheLoadedMap() {
        assertTrue(find(com.hy.estations.R.id.map).getWidth() > 0);
        assertEquals(Arrays.asList("loaded"), heard);
        // Defaults after loading are zoom 18 and the traffic layer on.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void touchFreesTheCarAndTheDelayedMessageLocksItAgain() {
        View goOn = find(com.hy.estations.R.id.keepOnNavigationLayout);
        touchMap();
        idle();
        // A touch frees the car: the keep-on-navigation layout shows and the listener hears lock
        // false and mode 1; 5000 ms of looper time later the layout hides again with lock true and
        // mode 0.
        assertEquals(View.VISIBLE, goOn.getVisibility());
        assertEquals(Arrays.asList("loaded", "lockfalse", "mode1"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, goOn.getVisibility());
        assertEquals(Arrays.asList("loaded", "lockfalse", "mode1", "locktrue", "mode0"), heard);
    }

    @Test
    public void overviewAndTrafficButtonsToggle() {
        View traffic = find(com.hy.estations.R.id.defaultTrafficButtonView);
        // Traffic starts on, so the first click turns it off and deselects the button; the
        // overview button works the other way round, selected while the overview is shown.
        traffic.performClick();
        assertFalse(map.isTrafficEnabled());
        assertFalse(traffic.isSelected());
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());

        View overview = find(com.hy.estations.R.id.defaultOverviewButtonView);
        overview.performClick();
        assertTrue(view.isRouteOverviewNow());
        assertTrue(overview.isSelected());
        overview.performClick();
        assertFalse(view.isRouteOverviewNow());
        assertFalse(overview.isSelected());
    }

    @Test
    public void setNaviModeSwitchesBetweenCarUpAndNorthUp() {
        navigateGps();
        fix(new NaviLatLng(39.92, 116.34));
        // In car-up mode the camera bearing follows the fix's 45; north-up forces 0 and switching
        // back restores 45.
        assertEquals(45, map.getCameraPosition().bearing, 0);

        view.setNaviMode(AMapNaviViewCore.NORTH_UP_MODE);
        assertEquals(AMapNaviViewCore.NORTH_UP_MODE, view.getNaviMode());
        assertEquals(0, map.getCameraPosition().bearing, 0);
        view.setNaviMode(AMapNaviViewCore.CAR_UP_MODE);
        assertEquals(45, map.getCameraPosition().bearing, 0);
        try {
            // Modes other than the two constants are rejected with IllegalArgumentException and
            // leave the mode unchanged.
            view.setNaviMode(2);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(AMapNaviViewCore.CAR_UP_MODE, view.getNaviMode());
        }
    }

    @Test
    public void clicksReachTheListenerAndBackAsksBeforeLeaving() {
        // Settings is clicked first but heard last, after idle, so its callback goes through the
        // main looper while the other three arrive at once.
        find(com.hy.estations.R.id.settingView).performClick();
        find(com.hy.estations.R.id.nextTurnTipView).performClick();
        find(com.hy.estations.R.id.curRoadNameTV).performClick();
        find(com.hy.estations.R.id.naviBackView).performClick();
        idle();
        assertEquals(Arrays.asList("loaded", "turn", "road", "back", "setting"), heard);
        // The listener's onNaviBackClick returns false and a confirmation dialog is left open; its
        // positive button reports cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cancel", heard.get(heard.size() - 1));
    }

    @Test
    public void optionsApplyToMapAndViews() {
        // Views switched off by these options become INVISIBLE rather than GONE.
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setNaviNight(true);
        options.setCompassEnabled(false);
        options.setSettingMenuEnabled(true);
        options.setLayoutVisible(false);
        options.setZoom(15);
        view.setViewOptions(options);
        assertEquals(AMap.MAP_TYPE_NIGHT, map.getMapType());
        assertEquals(View.INVISIBLE, find(com.hy.estations.R.id.directionView).getVisibility());
        assertEquals(View.VISIBLE, find(com.hy.estations.R.id.settingView).getVisibility());
        assertEquals(View.INVISIBLE, find(com.hy.estations.R.id.taxiSceneLayout).getVisibility());
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void orientationChangeLaysOutForLandscape() {
        // The "+land" qualifier changes the resources' configuration, which is then passed to the
        // view directly.
        RuntimeEnvironment.setQualifiers("+land");
        view.onConfigurationChanged(activity.getResources().getConfiguration());
        // In landscape the remaining distance and time move to the top bar and the footer becomes
        // INVISIBLE.
        assertTrue(view.isOrientationLandscape());
        assertEquals(View.VISIBLE, find(com.hy.estations.R.id.remainingDisAndTimeAtTopBarWhenLandscapeTV).getVisibility());
        assertEquals(View.INVISIBLE, find(com.hy.estations.R.id.footerLayout).getVisibility());
    }

    @Test
    public void calculatedRouteIsDrawnOnTheLoadedMap() {
        AMapNavi navi = AMapNavi.getInstance(activity);
        assertTrue(navi.calculateDriveRoute(Arrays.asList(A), Arrays.asList(B), new ArrayList<NaviLatLng>(), 0));
        // Computing a route is enough to draw it: one polyline with a point per path coordinate
        // and two markers, the second at B.
        assertEquals(1, map.getPolylines().size());
        assertEquals(navi.getNaviPath().getCoordList().size(), map.getPolylines().get(0).getPoints().size());
        assertEquals(2, map.getMarkers().size());
        assertEquals(B.getLatitude(), map.getMarkers().get(1).getPosition().latitude, 1e-9);
        view.displayOverview();
        // The overview camera centres between A and B, e.g. longitude (116.30 + 116.40) / 2 =
        // 116.35.
        assertEquals((A.getLongitude() + B.getLongitude()) / 2, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void guidanceUpdateFillsNextRoadAndRemainingDistance() {
        navigateGps();
        fix(new NaviLatLng(39.92, 116.34));
        TextView nextRoad = (TextView) find(com.hy.estations.R.id.nextRoadNameAtTopBarTV);
        TextView remaining = (TextView) find(com.hy.estations.R.id.remainingDisAtBottomBarTV);
        NaviInfo info = AMapNavi.getInstance(activity).getNaviInfo();
        assertEquals(info.getNextRoadName(), nextRoad.getText().toString());
        // Remaining distance is shown in km with one decimal, e.g. 12345 m becomes 12.3公里.
        assertEquals(String.format("%.1f公里", info.getPathRetainDistance() / 1000f), remaining.getText().toString());
    }

    @Test
    public void arrivalShowsTheArrivalBar() {
        navigateGps();
        // Arriving at B swaps the guidance bar for the arrival bar; a touch afterwards does not
        // free the car, so no lock false is heard and the keep-on layout stays hidden.
        fix(B);
        assertEquals(View.VISIBLE, find(com.hy.estations.R.id.arriveEndBottomBar).getVisibility());
        assertEquals(View.GONE, find(com.hy.estations.R.id.naviInfoBottomBar).getVisibility());
        touchMap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, find(com.hy.estations.R.id.keepOnNavigationLayout).getVisibility());
        assertFalse(heard.contains("lockfalse"));
    }

    @Test
    public void optionsSwitchedOffStayOffWhenNavigationStarts() {
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        // Options set before navigation starts must survive startNavi: traffic bar, traffic button
        // and settings stay GONE.
        options.setTrafficBarEnabled(false);
        options.setTrafficLayerEnabled(false);
        options.setSettingMenuEnabled(false);
        view.setViewOptions(options);
        navigateGps();
        ViewGroup mapLayout = (ViewGroup) find(com.hy.estations.R.id.map_layout);
        View trafficBar = null;
        // The traffic bar is looked up by type among map_layout's direct children, and the last
        // match wins.
        for (int i = 0; i < mapLayout.getChildCount(); i++) {
            if (mapLayout.getChildAt(i) instanceof TrafficBarView) {
                trafficBar = mapLayout.getChildAt(i);
            }
        }
        assertEquals(View.GONE, trafficBar.getVisibility());
        assertEquals(View.GONE, find(com.hy.estations.R.id.defaultTrafficButtonView).getVisibility());
        assertEquals(View.GONE, find(com.hy.estations.R.id.settingView).getVisibility());
    }

    @Test
    public void secondTripAfterArrivalFreesAndLocksTheCarAgain() {
        // After an arrival, a second navigateGps restarts guidance; a touch again frees the car,
        // and the delayed message locks it back 5 s later.
        navigateGps();
        fix(B);
        navigateGps();
        heard.clear();
        touchMap();
        idle();
        assertEquals(Arrays.asList("lockfalse", "mode1"), heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(Arrays.asList("lockfalse", "mode1", "locktrue", "mode0"), heard);
    }
}

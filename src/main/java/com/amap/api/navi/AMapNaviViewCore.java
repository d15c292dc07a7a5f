/*
 * Builds and runs the on-screen navigation UI around an AMap map. It inflates a layout into the
 * host AMapNaviView, wires the layout's buttons and the map's listeners, and forwards the host's
 * lifecycle calls to the MapView. init must run before onCreate, because onCreate uses the
 * MapView, views and handler that init creates, and it can apply the AMapNaviViewOptions only once
 * the AMap exists. The central state is the car-lock flag. Map touches, zoom taps and compass taps
 * unlock the camera, and a delayed message on the handler locks it again. AMapNavi events go to
 * the NaviUIController that initListener registers.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.col.NaviUtil;
import com.amap.api.col.ResourceManager;
import com.amap.api.col.ErrorReporter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficBarView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click, camera, map-loaded and touch listener. onClick tells sources apart by
 * view id or by identity, so one instance serves every button wired to it.
 */
public class AMapNaviViewCore implements View.OnClickListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, IAMapNaviView {

    private Context mContext;
    /**
     * Obtained as the AMapNavi singleton in init. checkViewOptions writes several options into its
     * navigation settings and recalculation switches.
     */
    private AMapNavi aMapNavi;
    /**
     * Found in the inflated layout by init. The setMapLayoutParams overloads change its margins to
     * make room for the footer and the intersection view.
     */
    private MapView mapView;
    /**
     * Null until onCreate calls mapView.getMap(). Code that reaches it earlier throws, and the
     * surrounding try blocks report the error.
     */
    private AMap aMap;
    private MapViewListenerTriggerHandler mMapViewListenerTriggerHandler;// 摄像机锁定delay时间，锁车消息，取消退出消息，用户触摸时触发消息
    /**
     * 路口放大图横屏时的宽度、竖屏时的高度（像素）
     */
    private static int ENLARGED_ROAD_WIDTH_PIXEL_WHEN_LANDSCAPE = 1000;
    /**
     * Both sizes are static, so every instance shares them. onMapLoaded overwrites them from the
     * measured map height.
     */
    private static int ENLARGED_ROAD_HEIGHT_PIXEL_WHEN_PORTRAIT = 500;
    private AMapNaviViewOptions aMapNaviViewOptions = null;
    private AMapNaviViewListener mAMapNaviViewListener;
    /**
     * Milliseconds from an unlock or a map touch to the automatic relock. checkViewOptions
     * replaces the 5000 default with the options' lock delay.
     */
    private long CAR_LOCK_DELAY_TIME = 5000;
    /**
     * True while the camera follows the car, and it starts locked. setCarLock writes it only while
     * isArrivedEnd is false.
     */
    private boolean isCarLock = true;
    /**
     * Counts taps on the next-turn view. The third tap resets it to 0 and opens the debug info.
     */
    private int roadSignClickCount = 0;
    /**
     * Copied from the options. When false, showCross and hideCross return without touching the
     * intersection view.
     */
    private boolean isCrossDisplayShow = true;

    /**
     * 有关gui的view
     */
    DirectionView mDefaultDirectionView;
    DirectionView mDefaultDirectionHorizontalView;
    RelativeLayout containerRelativeLayout;
    TrafficBarView mDefaultTrafficBarView;
    ZoomInIntersectionView mDefaultZoomInIntersectionView;
    private ZoomButtonView mDefaultZoomButtonView;

    DriveWayView mDefaultDriveWayView;

    TextView speedCamera;
    LinearLayout monitorCamera;

    NextTurnTipView mDefaultNextTurnTipView;
    TextView nextRoadDisBelowRoadSignTV;
    TextView nextRoadNameAtTopBarTV;
    TextView remainingDisAndTimeAtTopBarWhenLandscapeTV;

    FrameLayout keepOnNavigationLayout;
    FrameLayout showNaviInfoBottomBarLayout;
    TextView remainingDisAtBottomBarTV;
    TextView remainingTimeAtBottomBarTV;
    ImageView dividingLineLeftOfMenu, dividingLineRightOfBack;
    ImageView naviSettingView;
    ImageView naviBackView;

    LinearLayout upLeftCornerNaviLayout;
    FrameLayout arriveEndBottomBarLayout;
    LinearLayout footerLinearLayout;
    TextView curRoadNameTV;
    TextView navigationGoOnTV;
    TrafficButtonView mDefaultTrafficButtonView;
    OverviewButtonView mDefaultOverviewButtonView;
    RelativeLayout footerLayout;
    LinearLayout roadSignLayout;
    LinearLayout roadNameLayout;
    LinearLayout zoomAndPreviewLayout;

    private DirectionView mLazyDirectionView;
    private DriveWayView mLazyDriveWayView;
    private NextTurnTipView mLazyNextTurnTipView;
    private OverviewButtonView mLazyOverviewButtonView;
    private TrafficBarView mLazyTrafficBarView;
    private TrafficButtonView mLazyTrafficButtonView;
    private ZoomButtonView mLazyZoomButtonView;
    private ZoomInIntersectionView mLazyZoomInIntersectionView;

    // 路况按钮资源
    Drawable trafficOpen;
    Drawable trafficClose;

    /**
     * Flips the map's traffic layer from the map's current state, not from a stored flag.
     */
    private View.OnClickListener trafficButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchTrafficStatus();
        }
    }; // 路况显示

    /**
     * Works as a toggle. In overview it locks the car again. Otherwise it enters overview and
     * unlocks through the auto-restore path, so a relock is also queued; displayOverview unlocks
     * without queuing one. The listener is notified after either branch.
     */
    private View.OnClickListener mDefaultOverviewButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //全览按钮点击重写
            if (isRouteOverviewNow) {
                recoverLockMode();
            } else {
                setIsRouteOverviewNow(true);
                setCarLock(false);
                uiController.displayOverview();
            }
            //全览按钮点击回调
            if (mAMapNaviViewListener != null) {
                mAMapNaviViewListener.onScanViewButtonClick();
            }

        }
    };

    // view
    private AMapNaviView mAMapNaviView;
    /**
     * Created once in init and kept if init runs again. initListener registers it with AMapNavi,
     * and onDestroy unregisters and destroys it.
     */
    private NaviUIController uiController;
    View naviLayout = null;
    /**
     * Screen size in pixels. The 480x800 defaults hold only until buildScreenInfo reads the
     * display metrics. layout passes nHeight to the traffic bar.
     */
    int nWidth = 480;
    int nHeight = 800;
    boolean isLandscape = false;
    /**
     * Last map size seen. It stays 0 until onMapLoaded or a layout pass records it, and
     * ifSizeChanged compares against it.
     */
    int mapHeight = 0;
    int mapWidth = 0;
    /**
     * Set by arrivedEnd and cleared by initLayout. While it is true, setCarLock only updates the
     * footer and then returns.
     */
    boolean isArrivedEnd = false;
    /**
     * Mirrors the options' layout-visible flag. While it is false, the setMapLayoutParams
     * overloads apply only calls whose bottom margin is zero.
     */
    boolean isLayOutVisible = true;
    /**
     * True between a showCross and a hideCross that ran with cross display enabled.
     */
    boolean isShowRoadEnlarge = false;
    /**
     * 添加全览模式记录
     */
    private boolean isRouteOverviewNow = false;
    /**
     * Lock-center anchors, stored as fractions of the map size. For example, 0.5 and 0.7 on a
     * 1080x1920 map put the centre point at pixel 540, 1344.
     */
    private double mAnchorX = 0;
    private double mAnchorY = 0;
    /**
     * These are defaults only. changeCamera replaces both from the options each time
     * checkViewOptions runs.
     */
    private int mLockZoom = 18;
    private int mLockTilt = 60;
    private boolean isAutoChangeZoom = false; // 锁车时，地图是否自动变换zoom。
    /**
     * Holds either CAR_UP_MODE or NORTH_UP_MODE, because setNaviMode rejects any other value.
     */
    private int currentNaviMode = CAR_UP_MODE;

    /**
     * Handler bound to the looper of the thread that runs init. It holds the core only through a
     * weak reference, so queued delayed messages do not keep the core reachable. Once the core is
     * collected, messages are dropped.
     */
    static class MapViewListenerTriggerHandler extends Handler {
        private WeakReference<AMapNaviViewCore> coreRef;

        MapViewListenerTriggerHandler(AMapNaviViewCore core) {
            try {
                coreRef = new WeakReference<>(core);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.reportException(e, "AMapNaviView", "MapViewListenerTriggerHandler()");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the core has been collected, and the message is then ignored.
            AMapNaviViewCore core = coreRef.get();
            if (core != null) {
                try {
                    // onClick and the exit dialog send codes 1, 2 and 3 as bare numbers. Codes 0,
                    // 4 and 5 have named constants.
                    switch (msg.what) {
                        case MESSAGE_CAR_LOCK:// 地图锁定消息
                            core.setCarLock(true);
                            break;
                        case 1:// setting消息
                            if (core.mAMapNaviViewListener != null) {
                                core.mAMapNaviViewListener.onNaviSetting();
                            }
                            break;
                        case 2:// 返回（退出导航）消息
                            // Code 2 comes from the back button, and only when the listener did
                            // not handle the click itself.
                            core.showDialog();
                            break;
                        case 3:// 取消消息
                            if (core.mAMapNaviViewListener != null) {
                                core.mAMapNaviViewListener.onNaviCancel();
                            }
                            break;
                        case MESSAGE_CAR_UNLOCK:// 地图解锁消息
                            core.setCarLock(false);
                            break;
                        // onMapLoaded sends this from its finally block, so the listener learns of
                        // loading even if drawing the route failed.
                        case MESSAGE_MAP_LOADED: {
                            if (core.mAMapNaviViewListener != null) {
                                core.mAMapNaviViewListener.onNaviViewLoaded();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    NaviUtil.handleException(e);
                    ErrorReporter.reportException(e, "AMapNaviView",
                            "MapViewListenerTriggerHandler.handleMessage(android.os.Message msg) ");
                }
            }
        }
    }

    @Override
    public AMapNaviViewOptions getViewOptions() {
        return aMapNaviViewOptions;
    }

    @Override
    public void setViewOptions(AMapNaviViewOptions aMapNaviViewOptions) {
        // Replaces the options and reapplies all of them. A null here makes checkViewOptions throw
        // on its first read, and its own catch reports the error.
        this.aMapNaviViewOptions = aMapNaviViewOptions;
        checkViewOptions();
    }

    /**
     * Only records the host, the options and the host's context. No child view exists until init
     * runs.
     */
    public AMapNaviViewCore(AMapNaviView view, AMapNaviViewOptions viewOptions) {
        this.aMapNaviViewOptions = viewOptions;
        this.mAMapNaviView = view;
        this.mContext = view.getContext();
    }

    // 界面锁车中心点
    private static final int MESSAGE_CAR_LOCK = 0;
    // 地图解锁消息
    private static final int MESSAGE_CAR_UNLOCK = 4;
    /**
     * Codes 0, 4 and 5 share the handler's switch with the bare codes 1 to 3, so a new code must
     * avoid 0 through 5.
     */
    private static final int MESSAGE_MAP_LOADED = 5;

    @Override
    public AMap getMap() {
        return aMap;
    }

    @Override
    public void init() {
        // Builds the view tree and must precede onCreate. Missing options are replaced by
        // defaults, and the handler is created last. If any step throws, the remaining steps are
        // skipped and the error is only reported, which leaves later fields null.
        try {

            if (null == aMapNaviViewOptions) {
                aMapNaviViewOptions = new AMapNaviViewOptions();
            }

            aMapNavi = AMapNavi.getInstance(mContext);
            ResourceManager.init(mContext.getApplicationContext());

            // The context is cast to Activity, so a host created with any other kind of context
            // fails here and the rest of init is skipped.
            naviLayout = ResourceManager.inflate((Activity) mContext, com.hy.estations.R.layout.activity_home, null);

            mAMapNaviView.addView(naviLayout);

            mapView = (MapView) naviLayout
                    .findViewById(com.hy.estations.R.id.map);
            NaviUtil.getActiveNetworkInfo(mContext);
            isLandscape = isLandscape();
            // Kept across repeated init calls, so only the first call creates a controller.
            if (uiController == null) {
                uiController = new NaviUIController(mContext, mapView, this);
            }
            findView();
            mMapViewListenerTriggerHandler = new MapViewListenerTriggerHandler(
                    this);
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "init()");
        }
    }

    /**
     * 判断当前方向是否为横屏
     */
    private boolean isLandscape() {
        // Counts as landscape if the Activity requested landscape or the current configuration
        // already is landscape, so a requested orientation counts before the rotation has taken
        // effect.
        return ((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || mAMapNaviView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Refreshes the cached pixel size of the default display. onCreate, onResume and
     * onConfigurationChanged call it.
     */
    private void buildScreenInfo() {
        DisplayMetrics dMetrics = new DisplayMetrics();
        ((android.view.WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dMetrics);
        nWidth = dMetrics.widthPixels;
        nHeight = dMetrics.heightPixels;
    }

    /**
     * Needs aMap and the widgets found by findView, so it runs from onCreate after init. The
     * controller starts receiving AMapNavi events from this point.
     */
    private void initListener() {
        try {

            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapTouchListener(this);
            aMapNavi.addAMapNaviListener(uiController);

            keepOnNavigationLayout.setOnClickListener(this);
            naviSettingView.setOnClickListener(this);
            naviBackView.setOnClickListener(this);
            mDefaultNextTurnTipView
                    .setOnClickListener(this);
            mDefaultDirectionView
                    .setOnClickListener(this);
            mDefaultDirectionHorizontalView
                    .setOnClickListener(this);
            curRoadNameTV.setOnClickListener(this);

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "initListener()");
        }
    }

    /**
     * Looks up the widgets of the inflated layout and attaches the button handlers. The traffic
     * bar is built in code rather than inflated, and it joins the layout only in
     * addTMCChartLayoutToMap. If an id is missing, a later cast or call throws, and the catch
     * reports it while the fields after that point stay null.
     */
    private void findView() {
        try {
            mDefaultTrafficBarView = new TrafficBarView(mContext);

            // Searched on the host view rather than on naviLayout. naviLayout is a child of the
            // host, so the search still reaches it.
            mDefaultZoomInIntersectionView = (ZoomInIntersectionView) mAMapNaviView
                    .findViewById(com.hy.estations.R.id.zoomInIntersectionView);
            mDefaultDirectionView = (DirectionView) naviLayout
                    .findViewById(com.hy.estations.R.id.directionView);
            mDefaultDirectionHorizontalView = (DirectionView) naviLayout
                    .findViewById(com.hy.estations.R.id.directionViewHorizontal);

            containerRelativeLayout = (RelativeLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.map_layout);

            mDefaultDriveWayView = (DriveWayView) naviLayout
                    .findViewById(com.hy.estations.R.id.driveWayView);
            mDefaultDriveWayView.setAMapNaviView(mAMapNaviView);

            speedCamera = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.speedCamera);
            monitorCamera = (LinearLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.monitorCamera);

            mDefaultNextTurnTipView = (NextTurnTipView) naviLayout
                    .findViewById(com.hy.estations.R.id.nextTurnTipView);

            // 距离下一路口
            nextRoadDisBelowRoadSignTV = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.nextRoadDisBelowRoadSignTV);
            // 下一路名
            nextRoadNameAtTopBarTV = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.nextRoadNameAtTopBarTV);

            // 横屏下剩余距离
            remainingDisAndTimeAtTopBarWhenLandscapeTV = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.remainingDisAndTimeAtTopBarWhenLandscapeTV);

            remainingDisAtBottomBarTV = (TextView) naviLayout.findViewById(com.hy.estations.R.id.remainingDisAtBottomBarTV);
            remainingTimeAtBottomBarTV = (TextView) naviLayout.findViewById(com.hy.estations.R.id.remainingTimeAtBottomBarTV);
            // 点击继续导航
            keepOnNavigationLayout = (FrameLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.keepOnNavigationLayout);
            // 底部bar
            showNaviInfoBottomBarLayout = (FrameLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.naviInfoBottomBar);
            dividingLineLeftOfMenu = (ImageView) naviLayout.findViewById(com.hy.estations.R.id.dividingLineLeftOfMenu);
            dividingLineRightOfBack = (ImageView) naviLayout.findViewById(com.hy.estations.R.id.dividingLineRightOfBack);
            naviSettingView = (ImageView) naviLayout.findViewById(com.hy.estations.R.id.settingView);
            naviBackView = (ImageView) naviLayout.findViewById(com.hy.estations.R.id.naviBackView);
            // 左上角导航切换布局
            upLeftCornerNaviLayout = (LinearLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.upLeftCornerNaviLayout);
            // 到终点底部显示
            arriveEndBottomBarLayout = (FrameLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.arriveEndBottomBar);
            footerLinearLayout = (LinearLayout) naviLayout.findViewById(com.hy.estations.R.id.taxiSceneLayout);
            curRoadNameTV = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.curRoadNameTV);
            navigationGoOnTV = (TextView) naviLayout
                    .findViewById(com.hy.estations.R.id.navigationGoOnTV);

            mDefaultTrafficButtonView = (TrafficButtonView) naviLayout
                    .findViewById(com.hy.estations.R.id.defaultTrafficButtonView);
            mDefaultTrafficButtonView
                    .setOnClickListener(trafficButtonOnClickListener);

            mDefaultOverviewButtonView = (OverviewButtonView) naviLayout
                    .findViewById(com.hy.estations.R.id.defaultOverviewButtonView);
            mDefaultOverviewButtonView.setOnClickListener(mDefaultOverviewButtonOnClickListener);

            trafficOpen = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_cp);
            trafficClose = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_clgl);

            footerLayout = (RelativeLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.footerLayout);

            roadSignLayout = (LinearLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.roadSignLayout);
            roadNameLayout = (LinearLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.roadNameLayout);

            zoomAndPreviewLayout = (LinearLayout) naviLayout
                    .findViewById(com.hy.estations.R.id.zoomAndPreviewLayout);
            mDefaultZoomButtonView = (ZoomButtonView) naviLayout
                    .findViewById(com.hy.estations.R.id.defaultZoomButtonView);
            mDefaultZoomButtonView.getZoomInBtn().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            zoomIn();
                        }
                    });
            mDefaultZoomButtonView.getZoomOutBtn().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            zoomOut();
                        }
                    });

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "findView()");
        }
    }

    /**
     * 当 View 的方向有改变时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Screen size and orientation are read again before the layout is rearranged, because
            // setConfigurationChanged and later layout passes rely on them.
            buildScreenInfo();
            isLandscape = isLandscape();
            setConfigurationChanged(isLandscape);

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviView",
                    "onConfigurationChanged(Configuration newConfig)");
        }
    }

    /**
     * 当View的方向有改变时需要调用的公共方法
     */
    private void setConfigurationChanged(boolean isLand) {
        // Rearranges the UI for the given orientation. In landscape the footer gets a fixed 320 dp
        // width, the map loses its bottom margin and the horizontal compass is used. In portrait
        // the footer wraps its content and the map keeps a 40 dp bottom margin. The method ends by
        // reapplying the current lock state.
        if (mLazyTrafficBarView != null) {
            mLazyTrafficBarView.onConfigurationChanged(isLand);
        }

        if (mDefaultTrafficBarView != null) {
            mDefaultTrafficBarView.onConfigurationChanged(isLand);
        }
        if (isLand) {
            if (!isArrivedEnd) {
                remainingDisAndTimeAtTopBarWhenLandscapeTV
                        .setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerLayout.getLayoutParams();

            // For example, at density 3.0 the footer becomes 960 px wide.
            layoutParams.width = dp2px(320);
            footerLayout.setLayoutParams(layoutParams);
            setMapLayoutParams(0);

            setZoomLayoutParams(0, 0, 10, 0);
            mDefaultDirectionView.setVisibility(View.GONE);
            mDefaultDirectionHorizontalView.setVisibility(View.VISIBLE);

            // An open intersection view is resized for the new orientation instead of keeping its
            // old width or height.
            if (mDefaultZoomInIntersectionView.getVisibility() == View.VISIBLE) {
                setEnlargedRoadLayout();
            }

        } else {
            remainingDisAndTimeAtTopBarWhenLandscapeTV
                    .setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerLayout.getLayoutParams();

            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            footerLayout.setLayoutParams(layoutParams);
            setMapLayoutParams(40);

            setZoomLayoutParams(0, 0, 10, 30);

            mDefaultDirectionView.setVisibility(View.VISIBLE);
            mDefaultDirectionHorizontalView.setVisibility(View.INVISIBLE);

            if (mDefaultZoomInIntersectionView.getVisibility() == View.VISIBLE) {
                setEnlargedRoadLayout();
            }

        }
        // With the car unlocked, this call takes the auto-restore path, so rotating the screen
        // starts a fresh relock countdown.
        setCarLock(isCarLock);
    }

    void checkViewOptions() {
        // Pushes every option into this view, the map, the controller and the navigation settings.
        // Before onCreate, aMap is null, so the first map call throws and every later step is
        // skipped.
        try {

            mAnchorX = aMapNaviViewOptions.getMapCenter_X();
            mAnchorY = aMapNaviViewOptions.getMapCenter_Y();
            setLayOutVisible(aMapNaviViewOptions.isLayoutVisible());
            // Only relocks queued after this call use the new delay; a relock already in the queue
            // keeps its old timing.
            CAR_LOCK_DELAY_TIME = aMapNaviViewOptions.getLockMapDelayed();
            isAutoChangeZoom = aMapNaviViewOptions.isAutoChangeZoom();
            isCrossDisplayShow = aMapNaviViewOptions.isCrossDisplayShow();
            // 横竖屏指南针显隐
            if (!aMapNaviViewOptions.isCompassEnabled()) {
                mDefaultDirectionView.setVisibility(View.INVISIBLE);
                mDefaultDirectionHorizontalView.setVisibility(View.INVISIBLE);
            } else if (isLandscape) {
                mDefaultDirectionView.setVisibility(View.INVISIBLE);
                mDefaultDirectionHorizontalView.setVisibility(View.VISIBLE);
            } else {
                mDefaultDirectionView.setVisibility(View.VISIBLE);
                mDefaultDirectionHorizontalView.setVisibility(View.INVISIBLE);
            }

            // The bar appears only when the option is on and the engine type is 0, and then only
            // while the car is locked. setCarLock applies the same rule on every lock change.
            if (aMapNaviViewOptions.isTrafficBarEnabled()
                    && aMapNavi.getEngineType() == 0) {
                // 正常TMCBar的显隐
                mDefaultTrafficBarView
                        .setVisibility(isCarLock ? View.VISIBLE : View.GONE);
            } else {
                // 根据外面的设置 TMCBar是否显示
                mDefaultTrafficBarView.setVisibility(View.GONE);
            }
            if (aMapNaviViewOptions.isTrafficLayerEnabled()) {
                // 路况开关
                mDefaultTrafficButtonView.setVisibility(View.VISIBLE);
            } else {
                mDefaultTrafficButtonView.setVisibility(View.GONE);
            }

            // A disabled option hides the button. An enabled one shows it only while the car is
            // unlocked and otherwise leaves its visibility unchanged.
            if (!aMapNaviViewOptions.isRouteListButtonShow()) {
                // 全览按钮显隐
                mDefaultOverviewButtonView.setVisibility(View.GONE);
            } else if (!isCarLock) {
                mDefaultOverviewButtonView.setVisibility(View.VISIBLE);
            }
            // 设置地图模式
            if (aMapNaviViewOptions.isNaviNight()) {
                // The night option selects the night map type and anything else selects the normal
                // type. This is reapplied on every options change.
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
            //开关路况图层
            uiController.setTrafficLine(aMapNaviViewOptions.isTrafficLine());
            //修改引导线
            uiController.setLeaderLineColor(aMapNaviViewOptions.getLeaderLineColor());
            //是否自动绘制路径
            uiController.setAutoDrawRoute(aMapNaviViewOptions.isAutoDrawRoute());
            //是否显示车道线
            uiController.setLaneInfoShow(aMapNaviViewOptions.isLaneInfoShow());
            //自定义起点图标
            Bitmap startMarker = aMapNaviViewOptions.getStartMarker();
            //自定义终点图标
            Bitmap endMarker = aMapNaviViewOptions.getEndMarker();
            //自定义途径图标
            Bitmap wayMarker = aMapNaviViewOptions.getWayMarker();
            //自定义电子眼图标
            Bitmap monitorMarker = aMapNaviViewOptions.getMonitorMarker();
            //自定义车标
            Bitmap carBitmap = aMapNaviViewOptions.getCarBitmap();
            //路口放大图四个角的底图
            Bitmap fourCornersBitmap = aMapNaviViewOptions.getFourCornersBitmap();
            //路线覆盖物配置项
            RouteOverlayOptions routeOverlayOptions = aMapNaviViewOptions.getRouteOverlayOptions();

            uiController.setStartBitmap(startMarker);
            uiController.setEndBitmap(endMarker);
            uiController.setWayBitmap(wayMarker);
            uiController.setMonitorBitmap(monitorMarker);
            //是否开启电子眼
            uiController.setMonitorCameraEnabled(aMapNaviViewOptions.isMonitorCameraEnabled());
            uiController.setCarBitmap(carBitmap);
            uiController.setFourCornersBitmap(fourCornersBitmap);
            uiController.setRouteOverlayOptions(routeOverlayOptions);

            // Screen, traffic, camera and recalculation options are written to the AMapNavi
            // instance rather than kept in this view.
            aMapNavi.getNaviSetting().setScreenAlwaysBright(
                    aMapNaviViewOptions.isScreenAlwaysBright());

            aMapNavi.getNaviSetting().setTrafficInfoUpdateEnabled(
                    aMapNaviViewOptions.isTrafficInfoUpdateEnabled());

            aMapNavi.getNaviSetting().setCameraInfoUpdateEnabled(
                    aMapNaviViewOptions.isCameraInfoUpdateEnabled());

            aMapNavi.getNaviSetting().setMonitorCameraEnabled(
                    aMapNaviViewOptions.isMonitorCameraEnabled());
            aMapNavi.setReCalculateRouteForYaw(
                    aMapNaviViewOptions.isReCalculateRouteForYaw());
            aMapNavi.setReCalculateRouteForTrafficJam(
                    aMapNaviViewOptions.isReCalculateRouteForTrafficJam());

            // The separator left of the settings icon follows the icon's visibility.
            if (aMapNaviViewOptions.isSettingMenuEnabled()) {
                dividingLineLeftOfMenu.setVisibility(View.VISIBLE);
                naviSettingView.setVisibility(View.VISIBLE);
            } else {
                dividingLineLeftOfMenu.setVisibility(View.GONE);
                naviSettingView.setVisibility(View.GONE);
            }
            // 设置锁车时的缩放级别和倾角
            changeCamera();

            // Topics 0 to 3 restyle the bars, icons, text colours and controller theme, and any
            // other value leaves the previous styling in place. Each branch fetches its drawables
            // fresh from ResourceManager.
            int newTopic = aMapNaviViewOptions.getNaviViewTopic();
            switch (newTopic) {
                case 0: {
                    nextRoadNameAtTopBarTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_ejbt2));
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_ejbt2));
                    upLeftCornerNaviLayout.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_ddyz));
                    nextRoadDisBelowRoadSignTV.setTextColor(0xFFFFFFFF);
                    nextRoadNameAtTopBarTV.setTextColor(0xFFFFFFFF);
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setTextColor(0xFFFFFFFF);
                    Drawable sceneBg = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzsm1);
                    footerLinearLayout.setBackgroundDrawable(sceneBg);
                    Drawable dividingDra = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_jsd);
                    dividingLineLeftOfMenu.setBackgroundDrawable(dividingDra);
                    dividingLineRightOfBack.setBackgroundDrawable(dividingDra);
                    naviBackView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sl2));
                    naviSettingView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_spjs));

                    curRoadNameTV.setTextColor(0xffffffff);
                    navigationGoOnTV.setTextColor(0xffffffff);

                    uiController.setThemeColors("#ffffff", "#ffffff");
                }
                break;
                case 1: {
                    nextRoadNameAtTopBarTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fk));
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fk));
                    upLeftCornerNaviLayout.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzjm));
                    nextRoadDisBelowRoadSignTV.setTextColor(0xffffffff);
                    nextRoadNameAtTopBarTV.setTextColor(0xffffffff);
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setTextColor(0xffffffff);
                    Drawable sceneBg = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzyp);
                    footerLinearLayout.setBackgroundDrawable(sceneBg);
                    Drawable dividingDra = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_js2);
                    dividingLineLeftOfMenu.setBackgroundDrawable(dividingDra);
                    dividingLineRightOfBack.setBackgroundDrawable(dividingDra);
                    naviBackView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sjbj));
                    naviSettingView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sousuokuang1));

                    curRoadNameTV.setTextColor(Color.parseColor("#007aff"));
                    navigationGoOnTV.setTextColor(Color.parseColor("#007aff"));

                    uiController.setThemeColors("#007aff", "#28303b");
                }
                break;
                case 2: {
                    nextRoadNameAtTopBarTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fz));
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fz));
                    upLeftCornerNaviLayout.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzsl));
                    nextRoadDisBelowRoadSignTV.setTextColor(0xffffffff);
                    nextRoadNameAtTopBarTV.setTextColor(0xffffffff);
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setTextColor(0xffffffff);
                    Drawable sceneBg = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzyp);
                    footerLinearLayout.setBackgroundDrawable(sceneBg);
                    Drawable dividingDra = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_js2);
                    dividingLineLeftOfMenu.setBackgroundDrawable(dividingDra);
                    dividingLineRightOfBack.setBackgroundDrawable(dividingDra);
                    naviBackView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sjbj));
                    naviSettingView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sousuokuang1));
                    curRoadNameTV.setTextColor(Color.parseColor("#ec3a8a"));
                    navigationGoOnTV.setTextColor(Color.parseColor("#ec3a8a"));

                    uiController.setThemeColors("#ec3a8a", "#28303b");
                }
                break;
                case 3: {
                    nextRoadNameAtTopBarTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fz6));
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_fz6));
                    upLeftCornerNaviLayout.setBackgroundDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzsm));
                    nextRoadDisBelowRoadSignTV.setTextColor(0xff000000);
                    nextRoadNameAtTopBarTV.setTextColor(0xff000000);
                    remainingDisAndTimeAtTopBarWhenLandscapeTV.setTextColor(0xff000000);
                    Drawable sceneBg = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_dzyp);
                    Drawable dividingDra = ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_js2);
                    dividingLineLeftOfMenu.setBackgroundDrawable(dividingDra);
                    dividingLineRightOfBack.setBackgroundDrawable(dividingDra);
                    footerLinearLayout.setBackgroundDrawable(sceneBg);

                    naviBackView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sjbj));
                    naviSettingView.setImageDrawable(ResourceManager.getResources().getDrawable(com.hy.estations.R.drawable.ecz_sousuokuang1));

                    curRoadNameTV.setTextColor(Color.parseColor("#007aff"));
                    navigationGoOnTV.setTextColor(Color.parseColor("#007aff"));

                    uiController.setThemeColors("#007aff", "#28303b");
                }
                break;
            }

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "checkViewOptions()");

        }
    }

    /**
     * Converts dp to whole pixels by truncation, so 40 dp at density 2.75 gives 110 px. An input
     * of 0 returns 0 at once, and a null context or a failed conversion returns the input
     * unchanged.
     */
    private int dp2px(int dipValue) {
        Context context = mContext;
        if (dipValue == 0) {
            return 0;
        }
        if (context == null) {
            return dipValue;
        }
        int pixelValue = dipValue;
        try {
            pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context
                    .getResources().getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviView", "dp2px(int dipValue)");
        }

        return pixelValue;
    }

    /**
     * Does the reverse of dp2px, with rounding. 1000 px at density 2.0 gives 500 dp, and 1001 px
     * gives 501, since 500.5 plus 0.5 is truncated. A zero input returns 0, and a null context
     * returns the truncated input.
     */
    private int px2dp(float pxValue) {
        Context context = mContext;
        if (pxValue == 0) {
            return 0;
        }
        if (context == null) {
            return (int) pxValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // ///////////////////////////////// map life
    // cycle///////////////////////////////////////////////

    @Override
    public final void onCreate(Bundle paramBundle) {
        // The order matters here. The map must exist before checkViewOptions, listeners are
        // attached after the options are applied, and screen metrics are read before the first
        // orientation layout.
        try {
            mapView.onCreate(paramBundle);
            aMap = mapView.getMap();

            // 禁用地图的缩放按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);
            checkViewOptions();
            initListener();

            buildScreenInfo();
            setConfigurationChanged(isLandscape);
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter
                    .reportException(e, "AMapNaviView", "onCreate(Bundle bundle)");
        }
    }

    @Override
    public final void onResume() {
        try {
            // Screen metrics are read again on resume, in case the display changed while the view
            // was paused.
            mapView.onResume();
            buildScreenInfo();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviView", "onResume()");
        }
    }

    @Override
    public final void onPause() {
        try {
            mapView.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviView", "onPause()");
        }

    }

    @Override
    public final void onDestroy() {
        // Detaches the controller from AMapNavi before destroying it, then tears down the map, the
        // shared resources and the child views. Queued handler messages are dropped last, so no
        // relock or listener callback runs after destruction.
        try {
            aMapNavi.removeAMapNaviListener(uiController);
            this.uiController.destroy();
            mapView.onDestroy();
            ResourceManager.release();
            ensureResourceRecycled();
            mAMapNaviView.removeAllViews();

            mMapViewListenerTriggerHandler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "onDestroy()");
        }
    }

    /**
     * Hides and releases each default and lazy widget that is not null. The zoom button views are
     * only hidden, since no recycle call is made for them.
     */
    private void ensureResourceRecycled() {
        if (mDefaultZoomInIntersectionView != null) {
            mDefaultZoomInIntersectionView.setVisibility(View.GONE);
            mDefaultZoomInIntersectionView.recycleResource();
        }
        if (mLazyZoomInIntersectionView != null) {
            mLazyZoomInIntersectionView.setVisibility(View.GONE);
            mLazyZoomInIntersectionView.recycleResource();
        }
        if (mDefaultDriveWayView != null) {
            mDefaultDriveWayView.setVisibility(View.GONE);
            mDefaultDriveWayView.recycleResource();
        }
        if (mLazyDriveWayView != null) {
            mLazyDriveWayView.setVisibility(View.GONE);
            mLazyDriveWayView.recycleResource();
        }
        if (mDefaultDirectionHorizontalView != null) {
            mDefaultDirectionHorizontalView.setVisibility(View.GONE);
            mDefaultDirectionHorizontalView.recycleResource();
        }
        if (mDefaultDirectionView != null) {
            mDefaultDirectionView.setVisibility(View.GONE);
            mDefaultDirectionView.recycleResource();
        }
        if (mLazyDirectionView != null) {
            mLazyDirectionView.setVisibility(View.GONE);
            mLazyDirectionView.recycleResource();
        }
        if (mDefaultTrafficBarView != null) {
            mDefaultTrafficBarView.setVisibility(View.GONE);
            mDefaultTrafficBarView.recycleResource();
        }
        if (mLazyTrafficBarView != null) {
            mLazyTrafficBarView.setVisibility(View.GONE);
            mLazyTrafficBarView.recycleResource();
        }
        if (mDefaultNextTurnTipView != null) {
            mDefaultNextTurnTipView.setVisibility(View.GONE);
            mDefaultNextTurnTipView.recycleResource();
        }
        if (mLazyNextTurnTipView != null) {
            mLazyNextTurnTipView.setVisibility(View.GONE);
            mLazyNextTurnTipView.recycleResource();
        }
        if (mDefaultTrafficButtonView != null) {
            mDefaultTrafficButtonView.setVisibility(View.GONE);
            mDefaultTrafficButtonView.recycleResource();
        }
        if (mLazyTrafficButtonView != null) {
            mLazyTrafficButtonView.setVisibility(View.GONE);
            mLazyTrafficButtonView.recycleResource();
        }
        if (mDefaultOverviewButtonView != null) {
            mDefaultOverviewButtonView.setVisibility(View.GONE);
            mDefaultOverviewButtonView.recycleResource();
        }
        if (mLazyOverviewButtonView != null) {
            mLazyOverviewButtonView.setVisibility(View.GONE);
            mLazyOverviewButtonView.recycleResource();
        }
        if (mDefaultZoomButtonView != null) {
            mDefaultZoomButtonView.setVisibility(View.GONE);
        }
        if (mLazyZoomButtonView != null) {
            mLazyZoomButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle paramBundle) {
        try {
            mapView.onSaveInstanceState(paramBundle);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportException(e, "AMapNaviView",
                    "onSaveInstanceState(android.os.Bundle paramBundle)");
        }

    }

    /**
     * 地图加载完毕
     */
    @Override
    public void onMapLoaded() {
        try {
            // Recording the size here means layout redoes the centring only when the map is later
            // resized.
            mapHeight = mapView.getHeight();
            mapWidth = mapView.getWidth();

            // The intersection view's sizes follow the map height. A 1600 px tall map gives an 800
            // px portrait height and a 1000 px landscape width.
            setEnlargedRoadHeightPixelWhenPortrait(mapHeight * 4 / 8);
            setEnlargedRoadWidthPixelWhenLandscape(mapHeight * 5 / 8);

            // Skipped while either dimension is 0, which would put the centre at the corner.
            if (mapHeight != 0 && mapWidth != 0) {
                aMap.setPointToCenter(((int) (mapWidth * mAnchorX)),
                        ((int) (mapHeight * mAnchorY)));
            }
            uiController.setMapLoaded();

            uiController.drawRoute(aMapNavi.getNaviPath());

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "onMapLoaded() ");
        } finally {
            // Placed in finally so onNaviViewLoaded still fires when setup or route drawing
            // throws.
            mMapViewListenerTriggerHandler.sendEmptyMessage(MESSAGE_MAP_LOADED);
        }
    }

    /**
     * Keeps the current target and bearing, takes zoom and tilt from the options, and moves the
     * camera without animation.
     */
    private void changeCamera() {
        mLockZoom = aMapNaviViewOptions.getZoom();
        mLockTilt = aMapNaviViewOptions.getTilt();

        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                aMap.getCameraPosition().target, mLockZoom, mLockTilt, aMap
                .getCameraPosition().bearing));
        aMap.moveCamera(cu);
    }

    /**
     * 对应于地图 onCameraChangeListener接口
     *
     * @param position
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        try {
            // The compass shows only when the map is rotated away from north. A bearing of exactly
            // 0 or 360 hides both compass views whatever the option says.
            if (position.bearing != 0 && position.bearing != 360) {
                // 横竖屏指南针显隐
                if (aMapNaviViewOptions.isCompassEnabled()) {
                    if (isLandscape) {
                        mDefaultDirectionHorizontalView.setVisibility(View.VISIBLE);
                    } else {
                        mDefaultDirectionView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mDefaultDirectionView.setVisibility(View.INVISIBLE);
                mDefaultDirectionHorizontalView.setVisibility(View.INVISIBLE);
            }
            // 旋转指南针
            mDefaultDirectionView.setRotate(360 - position.bearing);
            mDefaultDirectionHorizontalView.setRotate(360 - position.bearing);
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView",
                    "onCameraChange(CameraPosition arg0)");
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
    }

    /**
     * 实现显示路径全览功能
     */
    @Override
    public void displayOverview() {
        // Unlike the overview button, this unlocks without queuing a relock, so overview stays
        // until something locks the car again.
        setIsRouteOverviewNow(true);
        setCarLock(false, false);
        uiController.displayOverview();
    }

    // ////////////////////////////////////////////////////////
    private void openNorthUpMode() {
        this.uiController.openNorthUpMode();
    }

    @Override
    public void openNorthMode() {
        // Always locks and switches, even when the view is already north up. setNaviMode instead
        // ignores an unchanged mode.
        currentNaviMode = NORTH_UP_MODE;
        setCarLock(true);
        this.uiController.openNorthUpMode();
    }

    /**
     * The two values setNaviMode accepts and getNaviMode reports.
     */
    public static final int NORTH_UP_MODE = 1;
    public static final int CAR_UP_MODE = 0;

    /**
     * 展现路口放大图方法
     */
    void showCross(AMapNaviCross naviCross) {
        // Sizes the view for the current orientation before showing it with the cross image. With
        // cross display off, the call does nothing.
        if (isCrossDisplayShow) {
            setEnlargedRoadLayout();
            mAMapNaviView.requestLayout();
            isShowRoadEnlarge = true;
            mDefaultZoomInIntersectionView.setVisibility(View.VISIBLE);
            mDefaultZoomInIntersectionView
                    .setIntersectionBitMap(naviCross);
        } else {
            return;
        }

    }

    /**
     * 隐藏路口放大图方法
     */
    void hideCross() {
        // Collapses the view to 0x0 through restoreNormalLayout, hides it and releases its image.
        if (isCrossDisplayShow) {
            isShowRoadEnlarge = false;
            restoreNormalLayout();
            mDefaultZoomInIntersectionView.setVisibility(View.INVISIBLE);
            mDefaultZoomInIntersectionView.recycleResource();
            mAMapNaviView.requestLayout();
        } else {
            return;
        }

    }

    /**
     * In landscape the view takes a fixed pixel width at full height, and the map is pushed right
     * by that width. The width is converted to dp because setMapLayoutParams converts it back to
     * pixels. In portrait the view takes a fixed height across the full width, and the map margins
     * stay as they are.
     */
    private void setEnlargedRoadLayout() {
        if (isLandscape) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ENLARGED_ROAD_WIDTH_PIXEL_WHEN_LANDSCAPE,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mDefaultZoomInIntersectionView.setLayoutParams(params);
            // The bottom margin is 0, so this applies even while the layout is hidden.
            setMapLayoutParams(px2dp(ENLARGED_ROAD_WIDTH_PIXEL_WHEN_LANDSCAPE),
                    0, 0, 0);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ENLARGED_ROAD_HEIGHT_PIXEL_WHEN_PORTRAIT);
            mDefaultZoomInIntersectionView.setLayoutParams(params);
        }

    }

    private void restoreNormalLayout() {
        // Collapses the intersection view to 0x0. In landscape it also zeroes all map margins,
        // which removes the left offset set by setEnlargedRoadLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
                0);
        mDefaultZoomInIntersectionView.setLayoutParams(params);
        if (isLandscape) {
            setMapLayoutParams(0, 0, 0, 0);
        }

    }

    private void openCarUpMode() {
        this.uiController.openCarUpMode();
    }

    /**
     * mapView 返回界面
     */
    @Override
    public void recoverLockMode() {
        // Locks through the auto-restore path. Locking clears pending relocks and queues none, so
        // the flag changes nothing here.
        setCarLock(true);
    }

    /**
     * 提示对话框
     */
    private void showDialog() {
        try {
            // Confirming stops navigation and posts code 3, so the listener's onNaviCancel runs
            // from the handler. Cancelling only closes the dialog.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("确定退出导航?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    aMapNavi.stopNavi();
                                    // 取消消息
                                    mMapViewListenerTriggerHandler
                                            .sendEmptyMessage(3);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            })
                    .show();
        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "showDialog()");
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        try {
            // A touch hides an open intersection view without clearing isShowRoadEnlarge. It also
            // unlocks through the queue and restarts the countdown.
            if (mDefaultZoomInIntersectionView.getVisibility() == View.VISIBLE) {
                mDefaultZoomInIntersectionView.setVisibility(View.INVISIBLE);
            }
            mMapViewListenerTriggerHandler
                    .sendEmptyMessage(MESSAGE_CAR_UNLOCK);
            // The queued lock is removed before a new one is queued, so only one relock is pending
            // and the map locks CAR_LOCK_DELAY_TIME after the last touch.
            mMapViewListenerTriggerHandler.removeMessages(MESSAGE_CAR_LOCK);
            mMapViewListenerTriggerHandler.sendEmptyMessageDelayed(
                    MESSAGE_CAR_LOCK, CAR_LOCK_DELAY_TIME);

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "onTouch(MotionEvent arg0)");
        }

    }

    void setCarLock(boolean lock) {
        // The default path, on which unlocking queues an automatic relock.
        setCarLock(lock, true);
    }

    void setCarLock(boolean isLock, boolean autoRestore) {
        // Central lock switch. The listener gets onLockMap only on a real change before arrival,
        // and the footer is updated even after arrival. Past that point the method returns once
        // isArrivedEnd is set. Otherwise it stores the flag, reports 0 for locked and 1 for
        // unlocked through onNaviMapMode, drops pending relocks and toggles the buttons and the
        // traffic bar.
        try {
            if (null != mAMapNaviViewListener && this.isCarLock != isLock && !isArrivedEnd) {
                mAMapNaviViewListener.onLockMap(isLock);
            }

            // Landscape hides the footer while locked, and portrait always shows it.
            if (isLandscape) {
                if (isLock) {
                    footerLayout.setVisibility(View.INVISIBLE);
                } else {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            } else { // 竖屏情况
                footerLayout.setVisibility(View.VISIBLE);
            }

            if (isArrivedEnd) {
                return;
            }

            this.isCarLock = isLock;

            if (mAMapNaviViewListener != null) {
                if (isLock) {
                    mAMapNaviViewListener
                            .onNaviMapMode(0);
                } else {
                    mAMapNaviViewListener
                            .onNaviMapMode(1);
                }
            }

            // Pending relocks are cleared in both directions. A lock needs none, and an unlock
            // with autoRestore queues a fresh one just below.
            mMapViewListenerTriggerHandler
                    .removeMessages(MESSAGE_CAR_LOCK);
            if (isLock) {
                // Locking always leaves overview mode.
                setIsRouteOverviewNow(false);
            } else {
                // Unlocking collapses any open intersection view and, in landscape, the map
                // margins.
                restoreNormalLayout();
                if (autoRestore) {
                    mMapViewListenerTriggerHandler.sendEmptyMessageDelayed(
                            MESSAGE_CAR_LOCK, CAR_LOCK_DELAY_TIME);
                }
            }

            uiController.setCarLock(isLock);

            // Locked shows the info bar and hides the continue-navigation bar and zoom buttons.
            // Unlocked swaps them.
            keepOnNavigationLayout.setVisibility(isLock ? View.GONE
                    : View.VISIBLE);
            showNaviInfoBottomBarLayout.setVisibility(isLock ? View.VISIBLE
                    : View.GONE);

            mDefaultZoomButtonView.setVisibility(isLock ? View.GONE
                    : View.VISIBLE);

            // With the overview option off, the button is left as it is.
            if (aMapNaviViewOptions.isRouteListButtonShow()) {
                mDefaultOverviewButtonView.setVisibility(isLock ? View.GONE
                        : View.VISIBLE);
            }

            if (aMapNaviViewOptions.isTrafficBarEnabled()
                    && aMapNavi.getEngineType() == 0) {
                // 正常TMCBar的显隐（进行手动切换时）
                mDefaultTrafficBarView
                        .setVisibility(isLock ? View.VISIBLE : View.GONE);
            }

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView",
                    "setCarLock(boolean isLock, boolean autoRestore)");
        }
        // Sits outside the try, so a layout pass is requested even after a failure, but not after
        // the arrival early return inside the try.
        mAMapNaviView.requestLayout();

    }

    @Override
    public void onClick(final View v) {

        // Every branch is checked in turn rather than stopping at the first match. The next-turn
        // view matches both its id check and its identity check, so each tap calls onNaviTurnClick
        // and also counts toward the debug taps.
        try {
            // 点击继续导航
            if (com.hy.estations.R.id.keepOnNavigationLayout == v.getId()) {
                recoverLockMode();
            }
            // 点击设置
            if (com.hy.estations.R.id.settingView == v.getId()) {
                // Settings is forwarded through the handler as code 1 rather than called directly.
                mMapViewListenerTriggerHandler
                        .sendEmptyMessage(1);
            }
            // 点击关闭导航
            if (com.hy.estations.R.id.naviBackView == v.getId()) {
                // The exit dialog appears only when a listener is set and its onNaviBackClick
                // returns false. With no listener, the back tap does nothing.
                if (null != mAMapNaviViewListener
                        && !mAMapNaviViewListener.onNaviBackClick()) {
                    mMapViewListenerTriggerHandler
                            .sendEmptyMessage(2);
                }
            }
            // 点击转向按钮
            if (com.hy.estations.R.id.nextTurnTipView == v.getId()) {
                if (mAMapNaviViewListener != null) {
                    mAMapNaviViewListener.onNaviTurnClick();
                }

            }
            // 点击向北
            if (mDefaultDirectionView.equals(v)) {
                // A compass tap turns the map to north, unlocks it and restarts the relock
                // countdown, the same as a map touch.
                CameraUpdate update = CameraUpdateFactory.changeBearing(0);
                aMap.animateCamera(update);
                mMapViewListenerTriggerHandler
                        .sendEmptyMessage(MESSAGE_CAR_UNLOCK);
                mMapViewListenerTriggerHandler
                        .removeMessages(MESSAGE_CAR_LOCK);
                mMapViewListenerTriggerHandler.sendEmptyMessageDelayed(
                        MESSAGE_CAR_LOCK, CAR_LOCK_DELAY_TIME);
            }
            if (mDefaultDirectionHorizontalView.equals(v)) {
                CameraUpdate update = CameraUpdateFactory.changeBearing(0);
                aMap.animateCamera(update);
                mMapViewListenerTriggerHandler
                        .sendEmptyMessage(MESSAGE_CAR_UNLOCK);
                mMapViewListenerTriggerHandler
                        .removeMessages(MESSAGE_CAR_LOCK);
                mMapViewListenerTriggerHandler.sendEmptyMessageDelayed(
                        MESSAGE_CAR_LOCK, CAR_LOCK_DELAY_TIME);
            }
            // 点击当前道路名
            if (curRoadNameTV.equals(v)) {
                if (mAMapNaviViewListener != null) {
                    mAMapNaviViewListener.onNextRoadClick();
                }
            }

            // 点击路口箭头三次，显示调试信息
            if (mDefaultNextTurnTipView.equals(v)) {
                roadSignClickCount++;
                // On the third tap the count passes 2, resets to 0 and opens the debug info.
                if (roadSignClickCount > 2) {
                    roadSignClickCount = 0;
                    showDebugInfo();
                }
            }

        } catch (Throwable e) {
            NaviUtil.handleException(e);
            ErrorReporter.reportException(e, "AMapNaviView", "onClick(View v)");
        }
    }

    /**
     * 切换路况状态
     */
    private void switchTrafficStatus() {
        // Reads the map's current traffic state and sets both the button and the layer to its
        // opposite.
        boolean isTrafficLine = aMap.isTrafficEnabled();
        mDefaultTrafficButtonView.setIsTrafficOpen(!isTrafficLine);
        setTrafficLine(!isTrafficLine);
    }

    @Override
    public boolean isTrafficLine() {
        // Reads the map directly, since no flag is cached in this class.
        return aMap.isTrafficEnabled();
    }

    @Override
    public void setTrafficLine(boolean isTrafficLine) {
        // Switches the map layer first, then the controller's traffic line when the controller
        // exists.
        aMap.setTrafficEnabled(isTrafficLine);
        //开关路况
        if (null != uiController) {
            uiController.setTrafficLine(isTrafficLine);
        }
    }

    private void showDebugInfo() {
        if (uiController != null) {
            uiController.showDebugInfo();

        }
    }

    @Override
    public void setAMapNaviViewListener(AMapNaviViewListener mAMapNaviViewListener) {
        this.mAMapNaviViewListener = mAMapNaviViewListener;
    }

    /**
     * Only this sets isArrivedEnd; setCarLock returns early until initLayout starts a new
     * navigation and clears it.
     */
    public void arrivedEnd() {
        isArrivedEnd = true;
        // Hides the navigation controls and shows the arrival bar. The zoom buttons and the map
        // are left as they are.
        arriveEndBottomBarLayout.setVisibility(View.VISIBLE);
        keepOnNavigationLayout.setVisibility(View.GONE);
        dividingLineLeftOfMenu.setVisibility(View.GONE);
        naviSettingView.setVisibility(View.GONE);
        upLeftCornerNaviLayout.setVisibility(View.GONE);
        showNaviInfoBottomBarLayout.setVisibility(View.GONE);
        mDefaultTrafficBarView.setVisibility(View.GONE);
        mDefaultTrafficButtonView.setVisibility(View.GONE);
        nextRoadNameAtTopBarTV.setVisibility(View.GONE);
        mDefaultOverviewButtonView.setVisibility(View.GONE);
        remainingDisAndTimeAtTopBarWhenLandscapeTV.setVisibility(View.GONE);
    }

    void initLayout() {
        // Undoes arrivedEnd for a new navigation. It clears the flag and restores the bars, with
        // the zoom and overview buttons hidden. It then reapplies the orientation layout, which
        // also reapplies the lock state now that the arrival guard is off.
        isArrivedEnd = false;
        arriveEndBottomBarLayout.setVisibility(View.GONE);
        dividingLineLeftOfMenu.setVisibility(View.VISIBLE);
        naviSettingView.setVisibility(View.VISIBLE);
        upLeftCornerNaviLayout.setVisibility(View.VISIBLE);
        keepOnNavigationLayout.setVisibility(View.GONE);
        nextRoadNameAtTopBarTV.setVisibility(View.VISIBLE);
        showNaviInfoBottomBarLayout.setVisibility(View.VISIBLE);
        mDefaultTrafficButtonView.setVisibility(View.VISIBLE);
        mDefaultTrafficBarView.setVisibility(View.VISIBLE);
        mDefaultZoomButtonView.setVisibility(View.GONE);
        mDefaultOverviewButtonView.setVisibility(View.GONE);
        setConfigurationChanged(isLandscape);
    }

    @Override
    public void zoomIn() {
        // A zoom button tap unlocks through the auto-restore path before animating.
        setCarLock(false);
        aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        setCarLock(false);
        aMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    private void setIsRouteOverviewNow(boolean isRouteOverviewNow) {
        // Keeps the flag and the button's checked state together.
        this.isRouteOverviewNow = isRouteOverviewNow;
        mDefaultOverviewButtonView.setChecked(isRouteOverviewNow);
    }

    @Override
    public boolean isRouteOverviewNow() {
        return isRouteOverviewNow;
    }

    @Override
    public boolean isShowRoadEnlarge() {
        return isShowRoadEnlarge;
    }

    @Override
    public boolean isOrientationLandscape() {
        return isLandscape;
    }

    @Override
    public void layout(boolean changed, int l, int t, int r, int b) {
        try {
            // Runs on every host layout but does work only after the map size changes. It then
            // re-centres on the anchors, drops the lane view below the top bar, and repositions
            // and re-adds the traffic bar.
            if (ifSizeChanged()) {
                setCustomizedLockCenter();

                if (mDefaultDriveWayView != null) {
                    mDefaultDriveWayView
                            .setDefaultTopMargin(nextRoadNameAtTopBarTV
                                    .getHeight());
                    mDefaultDriveWayView.invalidate();
                }

                if (mDefaultTrafficBarView != null) {
                    // 55 dp converted by NaviUtil, which is 165 px at density 3.0.
                    int extensionHeightPixel = NaviUtil.dp2px(mContext, 55);
                    mDefaultTrafficBarView.setTmcBarPosition(
                            mAMapNaviView.getWidth(),
                            mAMapNaviView.getHeight(), nHeight,
                            extensionHeightPixel, isOrientationLandscape());
                    addTMCChartLayoutToMap();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter
                    .reportException(e,
                            "AMapNaviView",
                            "onLayout(boolean changed, int left, int top, int right,\n"
                                    + "                            int bottom)");

        }
    }

    private boolean ifSizeChanged() {
        // True when either dimension differs from the last recorded map size.
        return mapHeight != mapView.getHeight() || mapWidth != mapView.getWidth();
    }

    private void setCustomizedLockCenter() {
        // Records the new size first, so ifSizeChanged stays false until the next resize. The
        // controller is told about the new lock centre even when the size is 0.
        mapHeight = mapView.getHeight();
        mapWidth = mapView.getWidth();
        // 按自定义锚点设置地图中心
        if (mapHeight != 0 && mapWidth != 0) {
            aMap.setPointToCenter(((int) (mapWidth * mAnchorX)),
                    ((int) (mapHeight * mAnchorY)));
        }
        uiController.onLockCenterChanged();
    }

    /**
     * 添加tmcBar view
     */
    private void addTMCChartLayoutToMap() {
        // Creates the bar if it is missing, then places it from the bar's own background metrics.
        if (mDefaultTrafficBarView == null) {
            mDefaultTrafficBarView = new TrafficBarView(mContext);
        }

        // Removing the bar before adding it keeps a repeated call from attaching it twice.
        containerRelativeLayout.removeView(mDefaultTrafficBarView);

        RelativeLayout.LayoutParams trafficBarViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int trafficBarViewMargin = 0;

        int bitmapDisplayingHeight = mDefaultTrafficBarView
                .getDisplayingBitmap().getHeight();

        // Centres the bitmap vertically within the bar background, using two thirds of the
        // background height in landscape. With a 600 px background and a 300 px bitmap, portrait
        // gives (600-300)>>1 = 150 and landscape gives (400-300)>>1 = 50.
        if (isOrientationLandscape()) {
            trafficBarViewMargin = ((mDefaultTrafficBarView
                    .getTmcBarBgHeight() * 2 / 3) - bitmapDisplayingHeight) >> 1;
        } else {
            trafficBarViewMargin = (mDefaultTrafficBarView.getTmcBarBgHeight() - bitmapDisplayingHeight) >> 1;
        }

        // The background's y position shifts that offset down from the container's top edge.
        trafficBarViewMargin += mDefaultTrafficBarView.getTmcBarBgPosY();

        // The left margin is the background's x position, and the top margin is the computed
        // offset.
        trafficBarViewLayoutParams.setMargins(mDefaultTrafficBarView.getTmcBarBgPosX(),
                trafficBarViewMargin, 0, 0);

        containerRelativeLayout.addView(mDefaultTrafficBarView, trafficBarViewLayoutParams);
    }

    private void setMapLayoutParams(int marginBottom) {
        // Sets only the bottom margin and zeroes the others. While the layout is hidden, only a
        // zero margin is applied, so the map keeps reaching the bottom.
        if (isLayOutVisible || marginBottom == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView
                    .getLayoutParams();
            params.setMargins(0, 0, 0, dp2px(marginBottom));
            mapView.setLayoutParams(params);
        }
    }

    private void setMapLayoutParams(int marginLeft, int marginTop,
                                    int marginRight, int marginBottom) {
        // Follows the same rule. While the layout is hidden, a call with a nonzero bottom margin
        // is skipped entirely, other margins included.
        if (isLayOutVisible || marginBottom == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView
                    .getLayoutParams();
            params.setMargins(dp2px(marginLeft), dp2px(marginTop),
                    dp2px(marginRight), dp2px(marginBottom));
            mapView.setLayoutParams(params);
        }
    }

    private void setZoomLayoutParams(int marginLeft, int marginTop,
                                     int marginRight, int marginBottom) {
        // Margins are given in dp and converted with dp2px, so 10 at density 3.0 becomes 30 px.
        RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomAndPreviewLayout
                .getLayoutParams();
        zoomParams.setMargins(dp2px(marginLeft), dp2px(marginTop),
                dp2px(marginRight), dp2px(marginBottom));
        zoomAndPreviewLayout.setLayoutParams(zoomParams);
    }

    private void setLayOutVisible(boolean isLayoutVisible) {
        // A hidden layout keeps its views' space through INVISIBLE but lets the map reach the
        // bottom. A shown layout restores the 40 dp bottom margin in portrait only.
        this.isLayOutVisible = isLayoutVisible;
        if (!isLayoutVisible) {
            footerLinearLayout.setVisibility(View.INVISIBLE);
            zoomAndPreviewLayout.setVisibility(View.INVISIBLE);
            roadSignLayout.setVisibility(View.INVISIBLE);
            roadNameLayout.setVisibility(View.INVISIBLE);
            setMapLayoutParams(0);
        } else {
            footerLinearLayout.setVisibility(View.VISIBLE);
            zoomAndPreviewLayout.setVisibility(View.VISIBLE);
            roadSignLayout.setVisibility(View.VISIBLE);
            roadNameLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                setMapLayoutParams(40);
            } else {
                setMapLayoutParams(0);
            }
        }

    }

    private void setEnlargedRoadWidthPixelWhenLandscape(
            int enlargedRoadWidthPixelWhenLandscape) {
        // Writes the static field, so the value applies to every instance.
        ENLARGED_ROAD_WIDTH_PIXEL_WHEN_LANDSCAPE = enlargedRoadWidthPixelWhenLandscape;
    }

    private void setEnlargedRoadHeightPixelWhenPortrait(
            int enlargedRoadHeightPixelWhenPortrait) {
        ENLARGED_ROAD_HEIGHT_PIXEL_WHEN_PORTRAIT = enlargedRoadHeightPixelWhenPortrait;
    }

    @Override
    public double getAnchorX() {
        return mAnchorX;
    }

    @Override
    public double getAnchorY() {
        return mAnchorY;
    }

    @Override
    public int getLockZoom() {
        return mLockZoom;
    }

    @Override
    public void setLockZoom(int lockZoom) {
        // Goes through the options so the new zoom lasts across later setViewOptions calls. This
        // reapplies every option and moves the camera, and an equal value does nothing.
        if (lockZoom != mLockZoom) {
            this.aMapNaviViewOptions.setZoom(lockZoom);
            this.setViewOptions(aMapNaviViewOptions);
        }
    }

    @Override
    public int getLockTilt() {
        return mLockTilt;
    }

    @Override
    public void setLockTilt(int lockTilt) {
        if (lockTilt != mLockTilt) {
            this.aMapNaviViewOptions.setTilt(lockTilt);
            this.setViewOptions(this.aMapNaviViewOptions);
        }
    }

    @Override
    public int getNaviMode() {
        return currentNaviMode;
    }

    @Override
    public void setNaviMode(int naviMode) {
        // Throws IllegalArgumentException for any value other than 0 or 1. An unchanged mode does
        // nothing, and otherwise the car is locked before the mode switches.
        if (NORTH_UP_MODE == naviMode
                || CAR_UP_MODE == naviMode) {
            if (naviMode != currentNaviMode) {
                currentNaviMode = naviMode;
                setCarLock(true);
                if (naviMode == NORTH_UP_MODE) {
                    this.openNorthUpMode();
                } else if (naviMode == CAR_UP_MODE) {
                    this.openCarUpMode();
                }
            }
        } else {
            throw new IllegalArgumentException("参数无效 0-CAR_UP_MODE 1-NORTH_UP_MODE");
        }
    }

    @Override
    public boolean isAutoChangeZoom() {
        return isAutoChangeZoom;
    }

    /**
     * Overview toggle for the lazy button, driven through the host view's public methods. The
     * button's checked state is then copied from the host.
     */
    private View.OnClickListener mLazyOverviewButtonViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //全览按钮点击重写
            if (mAMapNaviView != null && mLazyOverviewButtonView != null) {
                if (mAMapNaviView.isRouteOverviewNow()) {
                    mAMapNaviView.recoverLockMode();
                } else {
                    mAMapNaviView.displayOverview();
                }
                mLazyOverviewButtonView.setChecked(mAMapNaviView
                        .isRouteOverviewNow());
            }
        }
    };

}

/*
 * Drives two native guidance engines as one process-wide object, a driving engine (tbtEngine) and
 * a walking engine (wtbtEngine), and points activeEngine at whichever one the latest route request
 * or mode switch picked, so later control calls go to it. Route requests pack points into flat
 * longitude-then-latitude arrays. After a route is selected, buildNaviPath reads segments and
 * links back into a RouteResult with bounds and a center. Location fixes arrive through
 * onLocationChanged and reach both engines' car position and the engine that matches engineType.
 * initEngine must run first: it sets up both engines, then GPS, data collection and a connectivity
 * receiver that starts a periodic upload timer while Wi-Fi is usable.
 */
package com.amap.api.navi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.col.AuthException;
import com.amap.api.col.AuthManager;
import com.amap.api.col.AuthParams;
import com.amap.api.col.AuthResult;
import com.amap.api.col.AuthSender;
import com.amap.api.col.CollectionData;
import com.amap.api.col.CollectionManager;
import com.amap.api.col.ErrorReporter;
import com.amap.api.col.HttpClient;
import com.amap.api.col.HttpRequestParams;
import com.amap.api.col.NaviUtil;
import com.amap.api.col.RequestExecutor;
import com.amap.api.col.ResourceManager;
import com.amap.api.col.SdkInfo;
import com.amap.api.col.SignUtil;
import com.amap.api.col.UploadRequest;
import com.amap.api.col.UserAgentHelper;
import com.amap.api.col.ApiKeyHelper;
import com.amap.api.col.Base64Codec;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.logger.Logger;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.CameraInfo;
import com.amap.api.navi.model.NaviGuide;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteResult;
import com.amap.api.navi.model.TrafficStatusWrapper;
import com.autonavi.tbt.Camera;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.NaviGuideItem;
import com.autonavi.tbt.TBT;
import com.autonavi.tbt.TmcBarItem;
import com.autonavi.wtbt.IFrameForWTBT;
import com.autonavi.wtbt.WTBT;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registers itself with GpsProvider in the constructor, so every location and GPS-status callback
 * lands here.
 */
public class TBTControl implements ITBTControl, GpsStatusListener {
    /**
     * Set by getInstance and cleared by destroy, so the next getInstance builds new engines and
     * frames.
     */
    private static TBTControl sInstance;
    /**
     * Held while both engines are destroyed and their fields nulled in destroy.
     */
    private static final Object DESTROY_LOCK = new Object();
    private RequestExecutor requestExecutor;
    private TBT tbtEngine;
    private WTBT wtbtEngine;
    private NaviLatLng endPoint;
    private List<NaviLatLng> wayPoints;
    /**
     * Refers to the same object as tbtEngine or wtbtEngine. Route selection, navigation control
     * and path building all read this field, so it must match engineType.
     */
    private TBTEngine activeEngine;
    private IFrameForTBT tbtFrame;
    private IFrameForWTBT wtbtFrame;
    private Context context;
    private boolean multipleRoutesEnabled;
    private Thread authThread;
    /**
     * Stays -1 until startNavi succeeds, then holds the mode passed in; setGpsInfo feeds the
     * walking engine only while this is 1.
     */
    private int naviType = -1;
    private List<AMapTrafficStatus> trafficStatusList = new ArrayList<AMapTrafficStatus>();
    private WifiManager wifiManager = null;
    private boolean engineInitialized = false;
    private int engineType = 0; // 0 for TBT (drive), 1 for WTBT (walk)
    private CollectionManager collectionManager = null;
    private NaviBroadcastReceiver broadcastReceiver = new NaviBroadcastReceiver();
    private ConnectivityManager connectivityManager = null;
    private Timer uploadTimer = null;
    private TimerTask uploadTask = null;
    /**
     * Set when initEngine finishes; an upload timer tick does nothing until at least 10 seconds
     * have passed since this time.
     */
    private long lastUploadTime = 0;
    /**
     * Incremented on each failed upload; once it reaches 3, uploadData stops the timer after that
     * pass.
     */
    private int uploadFailCount = 0;
    /**
     * Holds a day number in yyyyMMdd form, the bytes uploaded on that day, and a running count of
     * successful uploads. It is persisted by saveUploadHistory and restored by loadUploadHistory.
     */
    private int[] uploadHistory = {0, 0, 0};
    /**
     * 1 when the last drive request used strategy 3 or 12, otherwise 0; reCalculateRoute passes it
     * back to the engine.
     */
    private int routeFlag;
    /**
     * Last car position from setCarLocation; a value of 0 is read by calculateWalkRoute(target) as
     * no position yet.
     */
    private double carLongitude = 0;
    private double carLatitude = 0;
    private List<AMapNaviGuide> naviGuides = new ArrayList<AMapNaviGuide>();
    private List<CameraInfo> cameraList = new ArrayList<CameraInfo>();
    private GpsProvider gpsProvider;
    /**
     * Becomes true on the first setGpsInfo call and stays true; calculateDriveRoute without start
     * points refuses to run before then.
     */
    private boolean gpsReady = false;
    /**
     * Maps route id to built path; createRoutes replaces the whole map on each call.
     */
    private HashMap<Integer, AMapNaviPath> multipleNaviPaths;

    /**
     * Creates both engines and frames up front; initEngine only recreates the ones that are null.
     */
    private TBTControl(Context context) {
        this.context = context;
        this.tbtEngine = new TBT();
        this.wtbtEngine = new WTBT();
        this.tbtFrame = new FrameForTBT(this.context, this);
        this.wtbtFrame = new FrameForWTBT(this.context, this);
        this.gpsProvider = GpsProvider.getInstance(this.context);
        this.gpsProvider.setListener(this);
        // A Handler built without a Looper needs one on the calling thread. On a thread without a
        // Looper, the handler is bound to the main looper instead, so auth toasts can still be
        // posted.
        if (Looper.myLooper() == null) {
            authHandler = new AuthResultToastHandler(this.context, this.context.getMainLooper());
        } else {
            authHandler = new AuthResultToastHandler(this.context);
        }
        // If this fails, collectionManager stays null, and isCollectionAvailable makes the
        // collection and upload code skip its work.
        try {
            collectionManager = CollectionManager.getInstance(this.context);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "TBTControl(Context context)");
        }
    }

    /**
     * The context from the first call is kept; contexts passed in later calls are ignored until
     * destroy clears the instance.
     */
    public static synchronized ITBTControl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TBTControl(context);
        }
        return sInstance;
    }

    /**
     * Returns a ConnectivityManager type constant, such as TYPE_WIFI for a connected Wi-Fi
     * network, or -1 when the info is null, unavailable or not connected.
     */
    public static int getNetworkType(NetworkInfo networkInfo) {
        int netType;
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            netType = -1;
        } else {
            netType = networkInfo.getType();
        }
        return netType;
    }

    public IFrameForTBT getFrameForTBT() {
        return tbtFrame;
    }

    public IFrameForWTBT getFrameForWTBT() {
        return wtbtFrame;
    }

    public boolean isCalculateMultipleRoutes() {
        return multipleRoutesEnabled;
    }

    public void setIsCalculateMultipleRoutes(boolean multipleRoutes) {
        this.multipleRoutesEnabled = multipleRoutes;
    }

    public boolean isGpsReady() {
        return gpsReady;
    }

    @Override
    public HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated() {
        return multipleNaviPaths;
    }

    @Override
    public int getEngineType() {
        return engineType;
    }

    /**
     * Builds 15 decimal digits, each 0 to 9 and leading zeros allowed; getDeviceId uses it when no
     * id can be found.
     */
    private String generateRandomId() {
        Random random = new Random();
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            str.append(random.nextInt(10));
        }
        return str.toString();
    }

    /**
     * initAuth and ResourceManager.init run on every call, but the engine setup runs only while
     * engineInitialized is false. A failed init therefore returns early without setting the flag,
     * and a later call tries again.
     */
    public void initEngine() {
        initAuth();
        ResourceManager.init(context);

        if (!engineInitialized && context != null) {
            if (tbtEngine == null) {
                tbtEngine = new TBT();
            }
            if (wtbtEngine == null) {
                wtbtEngine = new WTBT();
            }
            if (tbtFrame == null) {
                tbtFrame = new FrameForTBT(context, this);
            }
            if (wtbtFrame == null) {
                wtbtFrame = new FrameForWTBT(context, this);
            }

            // The driving engine is the default target until a walking route request switches it.
            activeEngine = tbtEngine;
            String deviceId = getDeviceId();
            // The walking engine is set up first; both engines get the same data directory on
            // external storage and the same device id.
            int wtbtInit = wtbtEngine.init(wtbtFrame, Environment.getExternalStorageDirectory().getPath() + "/navigation", "YOUR_USER_ID", "0", deviceId);
            int wtbtUserId = wtbtEngine.setParam("userid", "YOUR_USER_ID");
            int wtbtUserPwd = wtbtEngine.setParam("userpwd", "YOUR_USER_PASSWORD");
            // A return of 0 from init or setParam counts as failure; any one of them reports
            // initFailure through the driving frame and stops setup.
            if (wtbtInit == 0 || wtbtUserId == 0 || wtbtUserPwd == 0) {
                tbtFrame.initFailure();
                return;
            }

            int tbtInit = tbtEngine.init(tbtFrame, Environment.getExternalStorageDirectory().getPath() + "/navigation", "YOUR_USER_ID", "0", deviceId);
            int tbtUserId = tbtEngine.setParam("userid", "YOUR_USER_ID");
            int tbtUserPwd = tbtEngine.setParam("userpwd", "YOUR_USER_PASSWORD");
            String apiKey = ApiKeyHelper.getApiSdkKey(context);
            // An empty API key is forced to 0, so a missing key fails initialisation the same way
            // an engine error does.
            int tbtApiKey = !TextUtils.isEmpty(apiKey) ? tbtEngine.setParam("apisdkkey", apiKey) : 0;

            if (tbtInit == 0 || tbtUserId == 0 || tbtUserPwd == 0 || tbtApiKey == 0) {
                tbtFrame.initFailure();
                return;
            }
            tbtFrame.initSuccess();

            // The steps from here run only after both engines succeeded: traffic options,
            // executor, flag, GPS, stored upload history, collection, then the upload clock and
            // the receiver.
            setupTrafficOptions();
            requestExecutor = RequestExecutor.getInstance(2);
            engineInitialized = true;
            startGPS();
            loadUploadHistory();
            startCollection();
            lastUploadTime = NaviUtil.getCurrentTime();
            // Registered last; it also fills wifiManager and connectivityManager, which
            // isWifiAccessible needs before any upload can start.
            initBroadcastListener();
        }
    }

    /**
     * Tries the telephony device id, then the subscriber id, then the uid stored in preferences,
     * then a new random id that is saved for next time. If a telephony call throws, for example
     * when the phone-state permission is missing, the catch block still produces and saves a
     * random id.
     */
    private String getDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = telephonyManager.getSubscriberId();
                }
            }
            if (deviceId == null || "".equals(deviceId)) {
                // getPrefsUid yields an empty string when nothing is stored and null when reading
                // fails; both count as missing.
                deviceId = getPrefsUid(context);
            }

            if (deviceId == null || "".equals(deviceId)) {
                deviceId = generateRandomId();
                setPrefsUid(context, deviceId);
            }

            if (deviceId == null || "".equals(deviceId)) {
                deviceId = "000000000000000";
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (deviceId == null || "".equals(deviceId)) {
                deviceId = generateRandomId();
                setPrefsUid(context, deviceId);
            }
            ErrorReporter.report(e, "TBTControl", "initEngine()");
        }
        return deviceId;
    }

    /**
     * Shows message.obj as a short toast. The context is held weakly, so a queued message does not
     * keep it alive; if it has been collected, the message is dropped.
     */
    static class AuthResultToastHandler extends Handler {
        private WeakReference<Context> contextRef = null;

        public AuthResultToastHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * Used only when the constructing thread has no Looper. Looper.prepare then gives that
         * thread one; the exception it throws on a thread that already has one is caught and
         * reported.
         */
        public AuthResultToastHandler(Context context, Looper looper) {
            super(looper);
            contextRef = new WeakReference<Context>(context);
            try {
                Looper.prepare();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "AuthResultToastHandler.AuthResultToastHandler(Context context, Looper looper)");
            }
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Expects a String payload; any other type fails the cast, and the catch below
                // reports it.
                String text = (String) message.obj;
                Context context = contextRef.get();
                if (context != null) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "AuthResultToastHandler.handleMessage(android.os.Message msg)");
            }
        }
    }

    private AuthResultToastHandler authHandler;

    /**
     * Each initEngine call starts a new thread named AuthThread. It builds the SDK info, sends the
     * returned credentials through AuthSender, and sets up ErrorReporter with that info. It then
     * checks auth and, when authStatus is 0, posts authMessage to the handler so it appears as a
     * toast.
     */
    private void initAuth() {
        try {
            authThread = new Thread() {
                @Override
                public void run() {
                    String authUrl = "";
                    if (authUrl.length() <= 0) {
                        authUrl = "http://apiinit.amap.com/v3/log/init";
                    }
                    AuthManager.setAuthUrl(authUrl);

                    SdkInfo naviInfo = null;
                    try {
                        naviInfo = new SdkInfo.SdkInfoBuilder("navi", "1.8.0", "AMAP_SDK_Android_" + "NAVI" + "_" + "1.8.0").setExtraInfo(NaviUtil.getExtraInfo()).build();
                        String infoSet = "sdkupdate;exception";
                        // The info set string names the parts of the response wanted; the update
                        // flag and the credentials are each used only when present.
                        AuthResult.AuthResultData result = AuthResult.request(context, naviInfo, infoSet);
                        if (result != null) {
                            AuthResult.AuthResultData.AuthUpdateInfo updateInfo = result.updateInfo;
                            if (updateInfo != null) {
                                naviInfo.setNeedUpdate(updateInfo.needUpdate);
                            }

                            AuthResult.AuthResultData.AuthCredentials credentials = result.credentials;
                            if (credentials != null) {
                                String url = credentials.url;
                                String resultType = credentials.type;
                                String msg = credentials.message;
                                AuthParams data = new AuthParams(resultType, url, msg);
                                AuthSender.send(context, data, naviInfo);
                            }
                        }

                        ErrorReporter.init(context, naviInfo);
                    } catch (AuthException e) {
                        e.printStackTrace();
                        ErrorReporter.report(e, "TBTControl", "initAuth().run()");
                    }

                    // Runs even after an AuthException, in which case naviInfo may still be null
                    // if the builder itself threw.
                    AuthManager.checkAuth(context, naviInfo);
                    if (AuthManager.authStatus == 0) {
                        Message msg = Message.obtain();
                        msg.obj = AuthManager.authMessage;
                        authHandler.sendMessage(msg);
                    }
                }
            };
            authThread.setName("AuthThread");
            authThread.start();
        } catch (Throwable e) {
            NaviUtil.logException(e);
            ErrorReporter.report(e, "TBTControl", "initAuth()");
        }
    }

    /**
     * Selects each id in turn on the active engine; -1 means that id is skipped. Each success
     * calls buildNaviPath, which also overwrites routeResult. With ids {1, 2, 3} where 2 fails,
     * the map holds 1 and 3, and both the engine and getCurrentChosenNaviPath end on 3. routeIds
     * must not be null.
     */
    public void createRoutes(int[] routeIds) {
        if (activeEngine != null) {
            multipleNaviPaths = new HashMap<Integer, AMapNaviPath>();
            for (int i = 0; i < routeIds.length; i++) {
                boolean selectFailed = activeEngine.selectRoute(routeIds[i]) == -1;
                if (!selectFailed) {
                    RouteResult result = buildNaviPath();
                    multipleNaviPaths.put(routeIds[i], result.naviPath);
                }
            }
        }
    }

    /**
     * Applies the driving engine's defaults: the traffic panel is closed, traffic radio, TMC and
     * camera reports are opened, the cross display mode comes from NaviUtil, and a fixed TMC
     * reroute strategy is set.
     */
    private void setupTrafficOptions() {
        if (tbtEngine != null) {
            tbtEngine.closeTrafficPanel();
            tbtEngine.openTrafficRadio();
            tbtEngine.openTMC();
            tbtEngine.openCamera();
            tbtEngine.setCrossDisplayMode(NaviUtil.crossDisplayMode);
            tbtEngine.setTMCRerouteStrategy(1);
        }
    }

    /**
     * Pending toasts are removed first so none shows after teardown. The engines are destroyed
     * under DESTROY_LOCK, then the executor, GPS, receiver, collection and upload timer are
     * stopped, and last the singleton and both frames are cleared.
     */
    public synchronized void destroy() {
        authHandler.removeCallbacksAndMessages(null);
        synchronized (DESTROY_LOCK) {
            if (tbtEngine != null) {
                tbtEngine.destroy();
            }
            if (wtbtEngine != null) {
                wtbtEngine.destroy();
            }
            tbtEngine = null;
            wtbtEngine = null;
        }
        if (requestExecutor != null) {
            RequestExecutor.shutdown();
        }
        if (gpsProvider != null) {
            gpsProvider.destroy();
        }
        try {
            if (context != null && broadcastReceiver != null) {
                // unregisterReceiver throws when the receiver was never registered, as when
                // initEngine did not finish; that case is caught and reported.
                context.unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "destroy()");
        }
        stopCollection();
        stopUploadTimer();
        authThread = null;
        sInstance = null;
        tbtFrame.destroy();
        wtbtFrame.destroy();
        tbtFrame = null;
        wtbtFrame = null;
        wifiManager = null;
    }

    /**
     * Mode 1 starts the location provider and GPS guidance, and mode 2 starts emulated guidance;
     * each must get 1 back from the engine before the frame hears onStartNavi. Any other mode
     * makes no engine call but is still stored and returns true. Without an active engine the
     * result is false.
     */
    public boolean startNavi(int iMode) {
        if (activeEngine != null) {
            if (iMode == 1) {
                startGPS();
                if (activeEngine.startGPSNavi() != 1) {
                    return false;
                } else {
                    if (tbtFrame != null) {
                        tbtFrame.onStartNavi(iMode);
                    }
                }
            }


            if (iMode == 2) {
                if (activeEngine.startEmulatorNavi() != 1) {
                    return false;
                } else {
                    if (tbtFrame != null) {
                        tbtFrame.onStartNavi(iMode);
                    }
                }
            }
            // Stored only after the chosen mode started, so a failed start leaves the previous
            // naviType in place.
            this.naviType = iMode;
            return true;
        }
        return false;
    }

    public int getNaviType() {
        return naviType;
    }

    public void pauseNavi() {
        if (activeEngine != null) {
            activeEngine.pauseNavi();
        }
    }

    /**
     * Also stops the location provider, so GPS must be started again before the next navigation.
     */
    public void stopNavi() {
        if (activeEngine != null) {
            activeEngine.stopNavi();
            stopGPS();
        }
    }

    public void resumeNavi() {
        if (activeEngine != null) {
            activeEngine.resumeNavi();
        }
    }

    public void refreshTrafficStatuses() {
        if (activeEngine != null) {
            activeEngine.manualRefreshTMC();
        }
    }

    /**
     * The engine signals success with 1; any other value, or no active engine, gives false.
     */
    public boolean readNaviInfo() {
        if (activeEngine != null) {
            return activeEngine.playNaviManual() == 1;
        }
        return false;
    }

    public boolean readTrafficInfo(int routeId) {
        if (activeEngine != null) {
            return activeEngine.playTrafficRadioManual(routeId) == 1;
        }
        return false;
    }

    /**
     * Clears the multiple-route flag, stores the way points and reports the request action before
     * any check, so these happen even when the request is refused. Each point takes two slots,
     * longitude at 2i and latitude at 2i+1; start (lat 39.9, lng 116.4) becomes {116.4, 39.9}. A
     * null point returns false part way, after endPoint may already have been set from the first
     * destination.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> startPoints, List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategy) {
        boolean returnResult = false;
        multipleRoutesEnabled = false;
        this.wayPoints = wayPoints;
        reportNaviAction("cr");
        if (tbtEngine != null && startPoints != null && endPoints != null && endPoints.size() > 0) {
            engineType = 0;

            int startCount = startPoints.size();
            int endCount = endPoints.size();
            int passCount = 0;
            if (wayPoints != null)
                passCount = wayPoints.size();
            returnResult = false;
            double[] startCoords = new double[startCount << 1];
            double[] endCoords = new double[endCount << 1];
            double[] passCoords = null;
            if (passCount != 0)
                passCoords = new double[passCount << 1];

            int i = 0;
            for (NaviLatLng coordStart : startPoints) {
                if (coordStart == null)
                    return false;
                startCoords[i << 1] = coordStart.getLongitude();
                startCoords[(i << 1) + 1] = coordStart.getLatitude();
                ++i;
            }

            i = 0;
            for (NaviLatLng coordEnd : endPoints) {
                if (i == 0)
                    this.endPoint = coordEnd;
                if (coordEnd == null)
                    return false;
                endCoords[i << 1] = coordEnd.getLongitude();
                endCoords[(i << 1) + 1] = coordEnd.getLatitude();
                ++i;
            }

            if (passCount != 0) {
                i = 0;
                for (NaviLatLng coordPass : wayPoints) {
                    if (coordPass == null)
                        return false;
                    passCoords[i << 1] = coordPass.getLongitude();
                    passCoords[(i << 1) + 1] = coordPass.getLatitude();
                    ++i;
                }
            }
            activeEngine = tbtEngine;
            // Strategies 3 and 12 set the flag to 1; strategy 13 also turns on multiple-route
            // mode, which the caller can read through isCalculateMultipleRoutes.
            routeFlag =
                    (strategy == 3 || strategy == 12) ? 1
                            : 0;
            if (strategy == 13) {
                multipleRoutesEnabled = true;
            }
            // Counts, arrays and strategy go to the engine in start, end and pass order;
            // passCoords stays null when there are no way points.
            returnResult = tbtEngine.requestRouteWithStart(
                    strategy,
                    routeFlag,
                    startCount,
                    startCoords,
                    endCount,
                    endCoords,
                    passCount,
                    passCoords) == 1;
        }
        return returnResult;
    }

    /**
     * The start is the current position, so this overload needs gpsReady, which is set by the
     * first location fix. The destination pairs are passed to requestRoute before the way point
     * pairs.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> endPoints, List<NaviLatLng> wayPoints, int strategy) {
        boolean returnResult = false;
        multipleRoutesEnabled = false;
        this.wayPoints = wayPoints;
        reportNaviAction("cr");
        // Unlike the overload with start points, an empty end list is not refused here; it is sent
        // with a count of 0 and an empty array.
        if (tbtEngine != null && endPoints != null && gpsReady) {
            engineType = 0;
            int endCount = endPoints.size();
            int passCount = 0;
            if (wayPoints != null)
                passCount = wayPoints.size();
            double[] passCoords = null;
            if (passCount != 0)
                passCoords = new double[passCount << 1];
            double[] endCoords = new double[endCount << 1];
            int i = 0;
            for (NaviLatLng coordEnd : endPoints) {
                if (i == 0)
                    this.endPoint = coordEnd;
                if (coordEnd == null)
                    return returnResult;
                endCoords[i << 1] = coordEnd.getLongitude();
                endCoords[(i << 1) + 1] = coordEnd.getLatitude();
                ++i;
            }

            if (passCount != 0) {
                i = 0;
                for (NaviLatLng coordPass : wayPoints) {
                    if (coordPass == null)
                        return returnResult;
                    passCoords[i << 1] = coordPass.getLongitude();
                    passCoords[(i << 1) + 1] = coordPass.getLatitude();
                    ++i;
                }
            }
            activeEngine = tbtEngine;
            routeFlag =
                    (strategy == 3 || strategy == 12) ? 1
                            : 0;
            if (strategy == 13) {
                multipleRoutesEnabled = true;
            }
            returnResult = tbtEngine.requestRoute(
                    strategy,
                    routeFlag,
                    endCount,
                    endCoords,
                    passCount,
                    passCoords) == 1;
        }
        return returnResult;
    }

    /**
     * Stores the position for calculateWalkRoute(target) and forwards it to both engines whichever
     * one is active.
     */
    public void setCarLocation(int coordType, double longitude, double latitude) {
        carLongitude = longitude;
        carLatitude = latitude;
        if (tbtEngine != null) {
            tbtEngine.setCarLocation(coordType, longitude, latitude);
        }
        if (wtbtEngine != null) {
            wtbtEngine.setCarLocation(coordType, longitude, latitude);
        }
    }

    /**
     * Reuses routeFlag from the last drive request with the new strategy; true only when the
     * engine returns 1.
     */
    public boolean reCalculateRoute(int strategy) {
        if (activeEngine != null) {
            return activeEngine.reroute(strategy, routeFlag) == 1;
        }
        return false;
    }

    /**
     * Requests whose two points are more than 100000 apart, in calculateDistance units, are
     * refused.
     */
    public boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end) {
        if (wtbtEngine != null
                && start != null
                && end != null
                && NaviUtil.calculateDistance(start, end) <= 100000) {
            // The walking engine becomes active only once all checks pass; it gets one start, one
            // end, no pass points, strategy 0 and flag 0.
            engineType = 1;
            activeEngine = wtbtEngine;
            double[] pFrom = new double[2];
            double[] pTo = new double[2];
            pFrom[0] = start.getLongitude();
            pFrom[1] = start.getLatitude();
            pTo[0] = end.getLongitude();
            pTo[1] = end.getLatitude();
            endPoint = end;
            return wtbtEngine.requestRouteWithStart(0, 0, 1, pFrom, 1, pTo, 0, null) == 1;
        }
        return false;
    }

    /**
     * Switches to the walking engine before the null check, so even a null target leaves
     * engineType at 1 and activeEngine at the walking engine.
     */
    public boolean calculateWalkRoute(NaviLatLng target) {
        engineType = 1;
        activeEngine = wtbtEngine;
        if (target == null)
            return false;
        // The distance limit applies only while both stored coordinates are non-zero; without a
        // stored car position the request goes out unchecked.
        if (carLongitude != 0 && carLatitude != 0) {
            NaviLatLng carPosition = new NaviLatLng(carLatitude, carLongitude);
            if (NaviUtil.calculateDistance(carPosition, target) <= 100000) {
                double[] param = new double[2];
                param[0] = target.getLongitude();
                param[1] = target.getLatitude();
                this.endPoint = target;
                return wtbtEngine.requestRoute(0, 0, 1, param, 0, null) == 1;
            } else {
                return false;
            }
        } else {
            double[] param = new double[2];
            param[0] = target.getLongitude();
            param[1] = target.getLatitude();
            this.endPoint = target;
            return wtbtEngine.requestRoute(0, 0, 1, param, 0, null) == 1;
        }
    }

    /**
     * Only the driving engine has a traffic bar. The returned list is the shared field, cleared
     * and refilled on each successful call, so a list kept from an earlier call changes too. The
     * result is null for walking, a destroyed engine or an empty bar.
     */
    public List<AMapTrafficStatus> getTrafficStatuses(int startIndex, int endIndex) {
        if (engineType == 0 && tbtEngine != null) {
            TmcBarItem[] tmcBarItems = tbtEngine.createTmcBar(startIndex, endIndex);
            if (tmcBarItems != null && tmcBarItems.length > 0) {
                trafficStatusList.clear();
                for (int i = 0; i < tmcBarItems.length; i++) {
                    TrafficStatusWrapper wrapper = new TrafficStatusWrapper(
                            tmcBarItems[i]);
                    trafficStatusList.add(wrapper.trafficStatus);
                }
                return trafficStatusList;
            }
        }
        return null;
    }

    /**
     * Comes from the last buildNaviPath; null before any route is selected and after routeDestroy.
     */
    public AMapNaviPath getCurrentChosenNaviPath() {
        return routeResult != null ? routeResult.naviPath : null;
    }

    /**
     * Reads from whichever engine engineType names, converting each item through NaviGuide, and
     * fills the same shared list each time; null when there are no items.
     */
    public List<AMapNaviGuide> getNaviGuideList() {
        if (engineType == 0 && tbtEngine != null) {
            NaviGuideItem[] naviGuideItems = tbtEngine.getNaviGuideList();
            if (naviGuideItems != null && naviGuideItems.length > 0) {
                naviGuides.clear();
                for (int i = 0; i < naviGuideItems.length; i++) {
                    NaviGuide naviGuide = new NaviGuide(naviGuideItems[i]);
                    naviGuides.add(naviGuide.aMapNaviGuide);
                }
                return naviGuides;
            }
        }
        if (engineType == 1 && wtbtEngine != null) {
            com.autonavi.wtbt.NaviGuideItem[] naviGuideItems = wtbtEngine.getNaviGuideList();
            if (naviGuideItems != null && naviGuideItems.length > 0) {
                naviGuides.clear();
                for (int i = 0; i < naviGuideItems.length; i++) {
                    NaviGuide naviGuide = new NaviGuide(naviGuideItems[i]);
                    naviGuides.add(naviGuide.aMapNaviGuide);
                }
                return naviGuides;
            }
        }
        return null;
    }

    /**
     * The shared list is cleared before the checks, so even a null return empties a list handed
     * out earlier. Cameras come only from the driving engine.
     */
    public List<CameraInfo> getCameras() {
        cameraList.clear();
        if (engineType == 0 && tbtEngine != null) {
            Camera[] cameras = tbtEngine.getAllCamera();
            if (cameras != null && cameras.length > 0) {
                for (int i = 0; i < cameras.length; i++) {
                    CameraInfo camera = new CameraInfo(cameras[i]);
                    cameraList.add(camera);
                }
                return cameraList;
            }
        }
        return null;
    }

    /**
     * Constructs a fresh TBT when the field was nulled by destroy, without calling init on it.
     */
    public TBT getTBT() {
        if (tbtEngine == null) {
            tbtEngine = new TBT();
        }
        return tbtEngine;
    }

    public void setEmulatorNaviSpeed(int speed) {
        if (activeEngine != null) {
            activeEngine.setEmulatorSpeed(speed);
        }
    }

    public void setTimeForOneWord(int time) {
        if (tbtEngine != null) {
            tbtEngine.setTimeForOneWord(time);
        }
        if (wtbtEngine != null) {
            wtbtEngine.setTimeForOneWord(time);
        }
    }

    /**
     * Added to both frames, so the listener hears driving and walking events alike.
     */
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (tbtFrame != null) {
            tbtFrame.addAMapNaviListener(listener);
        }
        if (wtbtFrame != null) {
            wtbtFrame.addAMapNaviListener(listener);
        }
    }

    public void removeNaviListener(AMapNaviListener listener) {
        if (tbtFrame != null) {
            tbtFrame.removeAMapNaviListener(listener);
        }
        if (wtbtFrame != null) {
            wtbtFrame.removeAMapNaviListener(listener);
        }
    }

    public void startGPS() {
        if (gpsProvider != null) {
            gpsProvider.start();
        }
    }

    public void startGPS(long gpsPeriod, int distance) {
        if (gpsProvider != null) {
            gpsProvider.startPeriodic(gpsPeriod, distance);
        }
    }

    public void stopGPS() {
        if (gpsProvider != null) {
            gpsProvider.stop();
        }
    }

    /**
     * Returns the engine's result unchanged, with -1 meaning failure; on success the selected
     * route is rebuilt into routeResult.
     */
    public int selectRoute(int routeIndex) {
        int iret = -1;
        if (activeEngine != null) {
            iret = activeEngine.selectRoute(routeIndex);
            boolean failed = (iret == -1);
            if (!failed) {
                buildNaviPath();
            }
        }
        return iret;
    }

    /**
     * Calls the active engine directly, so initEngine or a route request must have set
     * activeEngine first.
     */
    public int[] getAllRouteID() {
        return activeEngine.getAllRouteID();
    }

    /**
     * The last path built; each buildNaviPath call replaces it, and routeDestroy clears it.
     */
    private RouteResult routeResult;

    /**
     * Reads the route currently selected on activeEngine into a new RouteResult. Engine strategy 5
     * is reported as 3; any other strategy passes through unchanged.
     */
    private RouteResult buildNaviPath() {
        routeResult = new RouteResult();
        routeResult.setLength(activeEngine.getRouteLength());
        routeResult.setTime(activeEngine.getRouteTime());
        routeResult.setStepsCount(activeEngine.getSegNum());
        routeResult.setEndPoint(endPoint);
        routeResult.setWayPoints(wayPoints);
        if (activeEngine.getRouteStrategy() == 5) {
            routeResult.setStrategy(3);
        } else {
            routeResult.setStrategy(activeEngine.getRouteStrategy());
        }

        //初始化step
        int stepCount = activeEngine.getSegNum();
        List<AMapNaviStep> steps = new ArrayList<AMapNaviStep>();
        List<NaviLatLng> naviLatLngs = new ArrayList<NaviLatLng>();
        // Index of the last point added to the flat coordinate list. Each step starts one past the
        // previous step's end: if step 0's links hold 3 and 2 points, it covers 0 to 4, and step 1
        // starts at 5. A step with no link points gets an endIndex one below its startIndex.
        int currentIndex = -1;
        // Starting at the opposite extremes makes the first point set all four bounds; a route
        // with no link points keeps these extremes.
        double nNorthLatitude = -Double.MAX_VALUE;
        double nSouthLatitude = Double.MAX_VALUE;
        double nEastLongitude = -Double.MAX_VALUE;
        double nWestLongitude = Double.MAX_VALUE;
        int toll = 0;
        int wayPointIndexIndex = 0;
        if (routeResult.getWayPoints() != null) {
            // Sized to the number of way points and filled in segment order as way-point segments
            // are met.
            routeResult.naviPath.wayPointIndex = new int[routeResult.getWayPoints().size()];
        }
        for (int i = 0; i < stepCount; i++) {
            AMapNaviStep step = new AMapNaviStep();
            step.setChargeLength(activeEngine.getSegChargeLength(i));
            toll += activeEngine.getSegTollCost(i);
            step.setTime(activeEngine.getSegTime(i));
            double[] coords = activeEngine.getSegCoor(i);
            List<NaviLatLng> segCoorList = new ArrayList<NaviLatLng>();
            if (coords != null) {
                // Pairs are longitude then latitude, and the length-1 bound drops an odd trailing
                // element; {116.1, 39.9, 116.2, 40.0} gives the points (39.9, 116.1) and (40.0,
                // 116.2).
                for (int j = 0; j < coords.length - 1; j += 2) {
                    segCoorList.add(new NaviLatLng(coords[j + 1], coords[j]));
                }
            }
            step.setCoords(segCoorList);
            step.setLength(activeEngine.getSegLength(i));

            List<AMapNaviLink> links = new ArrayList<AMapNaviLink>();
            int linkNum = activeEngine.getSegLinkNum(i);
            step.setStartIndex(currentIndex + 1);
            for (int j = 0; j < linkNum; j++) {
                AMapNaviLink link = new AMapNaviLink();
                link.setLength(activeEngine.getLinkLength(i, j));
                link.setTime(activeEngine.getLinkTime(i, j));
                link.setRoadClass(activeEngine.getLinkRoadClass(i, j));
                link.setRoadType(activeEngine.getLinkFormWay(i, j));
                link.setRoadName(activeEngine.getLinkRoadName(i, j));
                link.setTrafficLights(activeEngine.haveTrafficLights(i, j) == 1);
                double[] linkCoords = activeEngine.getLinkCoor(i, j);
                List<NaviLatLng> linkCoorList = new ArrayList<NaviLatLng>();
                // Only link coordinates extend the bounds and the flat list and advance
                // currentIndex; segment coordinates only feed the step itself.
                for (int k = 0; k < linkCoords.length - 1; k += 2) {
                    double nLatitude = linkCoords[k + 1];
                    double nLongitude = linkCoords[k];
                    if (nNorthLatitude < nLatitude) {
                        nNorthLatitude = nLatitude;
                    }
                    if (nEastLongitude < nLongitude) {
                        nEastLongitude = nLongitude;
                    }
                    if (nSouthLatitude > nLatitude) {
                        nSouthLatitude = nLatitude;
                    }
                    if (nWestLongitude > nLongitude) {
                        nWestLongitude = nLongitude;
                    }

                    NaviLatLng linkCoor = new NaviLatLng(nLatitude, nLongitude);
                    linkCoorList.add(linkCoor);
                    naviLatLngs.add(linkCoor);
                    currentIndex = currentIndex + 1;
                }
                link.setCoords(linkCoorList);
                links.add(link);
            }

            step.setEndIndex(currentIndex);
            if (routeResult.getWayPoints() != null && engineType == 0) {
                // assistant action 35 marks a passed way point
                if (tbtEngine.getSegNaviAction(i).m_AssitAction == 35) {
                    // Records the flat index of the last point of the segment that carries that
                    // action.
                    routeResult.naviPath.wayPointIndex[wayPointIndexIndex++] = currentIndex;
                }
            } else {
                // For walking routes, or when there are no way points, the way points are dropped
                // from the result; after the first pass getWayPoints is null, so every later
                // segment takes this branch.
                routeResult.setWayPoints(null);
            }

            step.setLinks(links);
            steps.add(step);
        }

        routeResult.getNorthEast().setLatitude(nNorthLatitude);
        routeResult.getNorthEast().setLongitude(nEastLongitude);
        routeResult.getSouthWest().setLatitude(nSouthLatitude);
        routeResult.getSouthWest().setLongitude(nWestLongitude);

        routeResult.setTollCost(toll);
        routeResult.setSteps(steps);

        if (naviLatLngs != null && naviLatLngs.size() > 0) {
            // The start point is the first link coordinate; with no coordinates it is left unset.
            routeResult.setStartPoint(naviLatLngs.get(0));
        }
        routeResult.setCoordList(naviLatLngs);

        // The center comes from the bounds just stored. If building LatLngBounds fails, the
        // failure is reported and bounds stay unset, but the center is still stored.
        NaviLatLng center = NaviUtil.getCenter(routeResult.getSouthWest().getLatitude(), routeResult.getSouthWest().getLongitude(), routeResult.getNorthEast().getLatitude(), routeResult.getNorthEast().getLongitude());
        try {
            LatLng latLngSouthWest = new LatLng(routeResult.getSouthWest().getLatitude(), routeResult.getSouthWest().getLongitude());
            LatLng latLngNorthEast = new LatLng(routeResult.getNorthEast().getLatitude(), routeResult.getNorthEast().getLongitude());
            LatLngBounds mapBounds = new LatLngBounds(latLngSouthWest, latLngNorthEast);
            routeResult.setBounds(mapBounds);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "initNaviPath()");
        }
        routeResult.setCenter(center);
        return routeResult;
    }



    // GPS callback
    public void setGpsInfo(int coordType, Location location) {
        // Sets gpsReady on every fix and splits the fix time into calendar fields in the default
        // time zone, adding 1 to the month because Calendar.MONTH counts from 0. Speed is
        // converted from m/s to km/h, so 10 m/s is sent as 36.
        gpsReady = true;
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(location.getTime());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // The driving engine gets every fix while engineType is 0; the walking engine gets one
        // only during GPS navigation in walking mode.
        if (engineType == 0) {
            tbtEngine.setGPSInfo(coordType, location.getLongitude(), location.getLatitude(),
                    location.getSpeed() * 3.6d, location.getBearing(), year, month, day, hour, min, sec, 1,
                    location.getAccuracy(), -1, -1d, -1d);
        }
        if (engineType == 1 && naviType == 1) {
            // The walking engine takes accuracy as an int, so 7.8 m is sent as 7.
            wtbtEngine.setGPSInfo(coordType, (int) location.getAccuracy(), 0, location.getLongitude(), location.getLatitude(), location.getSpeed() * 3.6d, location.getBearing(), year, month, day, hour, min, sec);
        }
    }


    /**
     * Rerouting after leaving the route is set on both frames, while traffic-jam rerouting below
     * is set on the driving frame only.
     */
    public void setReCalculateRouteForYaw(boolean enabled) {
        if (tbtFrame != null) {
            tbtFrame.setReCalculateRouteForYaw(enabled);
        }
        if (wtbtFrame != null) {
            wtbtFrame.setReCalculateRouteForYaw(enabled);
        }
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        if (tbtFrame != null) {
            tbtFrame.setReCalculateRouteForTrafficJam(enabled);
        }
    }

    /**
     * Drops only the cached result; the route held by the engine is unchanged.
     */
    public void routeDestroy() {
        routeResult = null;
    }

    /**
     * Like the next two toggles, this acts only on the driving engine whatever engineType is.
     */
    public void setTrafficStatusUpdateEnabled(boolean enabled) {
        if (tbtEngine != null) {
            if (enabled) {
                tbtEngine.openTMC();
            } else {
                tbtEngine.closeTMC();
            }
        }
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        if (tbtEngine != null) {
            if (enabled) {
                tbtEngine.openTrafficRadio();
            } else {
                tbtEngine.closeTrafficRadio();
            }
        }
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        if (tbtEngine != null) {
            if (enabled) {
                tbtEngine.openCamera();
            } else {
                tbtEngine.closeCamera();
            }
        }
    }

    /**
     * Signs the query resType=json&encode=UTF-8&key=<app key>, sends its UTF-8 bytes as an
     * UploadRequest on the executor, and reports any failure instead of throwing. It fetches the
     * executor itself, so it also works before initEngine has set requestExecutor.
     */
    private void reportNaviAction(String action) {
        try {
            StringBuffer buffer = new StringBuffer();
            String key = ApiKeyHelper.getKey(context);
            String sParams = "resType=json&encode=UTF-8&key=" + key;
            buffer.append(SignUtil.sign(sParams));
            byte[] bpara = buffer.toString().getBytes("UTF-8");
            requestExecutor = RequestExecutor.getInstance(2);
            UploadRequest uploadRequest = new UploadRequest(this, context, "http://apiinit.amap.com/v3/log/init", 0, action, 21, 0, bpara);
            requestExecutor.execute(uploadRequest);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "upLoadAction(String naviType)");
        }
    }

    /**
     * Goes to the driving engine regardless of activeEngine, with no null check, so it needs an
     * engine that destroy has not cleared.
     */
    public int switchNaviRoute(int pathId, int strategy) {
        return tbtEngine.switchNaviRoute(pathId, strategy);
    }

    /**
     * Returns an empty string when no uid is stored and null when reading the preferences throws.
     */
    String getPrefsUid(Context ctx) {
        String uid = null;
        try {
            SharedPreferences sp = ctx.getSharedPreferences("navigation_uid",
                    Context.MODE_PRIVATE);
            uid = sp.getString("uid", "");
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "getPrefsLocation(Context context)");
        }
        return uid;
    }


    void setPrefsUid(Context ctx, String uid) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences("navigation_uid",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uid", uid);
            // apply writes to disk in the background, so this call returns before the uid is
            // saved.
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "setPrefsLocation(Context context,\n"
                    + "                          String uid)");
        }
    }

    /**
     * Always reads from the driving frame, even in walking mode.
     */
    public NaviInfo getNaviInfo() {
        return tbtFrame.getNaviInfo();
    }

    /**
     * Switches back to the driving engine and starts GPS even when the engine is null.
     */
    public void setDetectedMode(int detectedMode) {
        engineType = 0;
        activeEngine = tbtEngine;
        if (tbtEngine != null) {
            tbtEngine.setDetectedMode(detectedMode);
        }
        startGPS();
    }

    public boolean setBroadcastMode(int nBroadcastMode) {
        if (activeEngine != null) {
            // Sent as the guidemode parameter to the active engine; true only when the engine
            // returns 1.
            return activeEngine.setParam("guidemode", Integer.toString(nBroadcastMode)) == 1;
        }
        return false;
    }

    public void switchParallelRoad() {
        if (tbtEngine != null) {
            tbtEngine.switchParallelRoad();
        }
    }

    /**
     * Turns on cruise mode on the driving engine and makes it active; stopAimlessMode only clears
     * the parameter and leaves GPS running.
     */
    public void startAimlessMode(int detectedMode) {
        engineType = 0;
        activeEngine = tbtEngine;
        if (tbtEngine != null) {
            tbtEngine.setParam("cruise", "1");
            tbtEngine.setDetectedMode(detectedMode);
        }
        startGPS();
    }

    public void stopAimlessMode() {
        if (tbtEngine != null) {
            tbtEngine.setParam("cruise", "0");
        }
    }

    /**
     * Runs only when collection is not already running, in this order: cache size, collect size, a
     * file switch, then start.
     */
    private void startCollection() {
        if (!isCollectionStarted()) {
            try {
                collectionManager.setCacheSize(20000);
                setCollectionSize();
                switchCollectionFile();
                collectionManager.start();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "start3rdCM()");
            }
        }
    }

    /**
     * False both when there is no manager and when isStarted throws.
     */
    private boolean isCollectionStarted() {
        boolean collectionStarted = false;
        try {
            if (isCollectionAvailable()) {
                collectionStarted = collectionManager.isStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "collStarted()");
        }
        return collectionStarted;
    }

    private boolean isCollectionAvailable() {
        return (collectionManager != null);
    }

    private void setCollectionSize() {
        if (isCollectionAvailable()) {
            try {
                collectionManager.setCollectSize(768);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "setCollSize()");
            }
        }
    }

    /**
     * Rotates to a new collection file only when getPendingCount is zero or below; with items
     * still pending the current file is kept.
     */
    private void switchCollectionFile() {
        if (isCollectionAvailable()) {
            if (isCollectionAvailable()) {
                int totalCount = collectionManager.getPendingCount();
                if (totalCount <= 0) {
                    try {
                        if (isCollectionAvailable()) {
                            collectionManager.switchFile();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ErrorReporter.report(e, "TBTControl", "collFileSwitch()");
                    }
                }
            }
        }
    }

    /**
     * Stops collection only when isCollectionStarted reports it running.
     */
    private void stopCollection() {
        if (isCollectionStarted()) {
            try {
                collectionManager.stop();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "stop3rdCM()");
            }
        }
    }

    /**
     * On a connectivity change with usable Wi-Fi, starts the upload timer with size 2. Other
     * changes do nothing here; the timer task stops itself once Wi-Fi is gone.
     */
    private class NaviBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (isWifiAccessible()) {
                            refreshUploadState(true, 2);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "MyBroadcastReceiver.onReceive(Context ctx, android.content.Intent intent) ");
            }
        }
    }

    private void initBroadcastListener() {
        try {
            // The system services come from the application context, while the receiver is
            // registered on the stored context, which destroy later unregisters from.
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(broadcastReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "TBTControl", "initBroadcastListener()");
        }
    }

    /**
     * @return bool - true if wifi Accessible
     */
    private boolean isWifiAccessible() {
        // True only when Wi-Fi is switched on, the active network is a connected Wi-Fi network,
        // and the connection info passes isValidWifi; any exception gives false.
        boolean wifiAccessible = false;
        if (wifiManager != null &&
                isWifiEnabled()) {
            try {
                wifiAccessible = getNetworkType(connectivityManager.getActiveNetworkInfo()) == ConnectivityManager.TYPE_WIFI
                        && isValidWifi(wifiManager.getConnectionInfo());
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "wifiAccess()");
            }
        }
        return wifiAccessible;
    }

    /**
     * @return bool - true if wifi Enabled
     */
    private boolean isWifiEnabled() {
        boolean wifiEnabled = false;
        WifiManager wifiMgr = wifiManager;
        if (wifiMgr != null) {
            try {
                wifiEnabled = wifiMgr.isWifiEnabled();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "wifiEnabled()");
            }
        }
        return wifiEnabled;
    }

    /**
     * Rejects null info, an empty BSSID or SSID, a BSSID of all zeros, and a BSSID containing a
     * space before a colon.
     */
    private boolean isValidWifi(WifiInfo wifiInfo) {
        return (
                wifiInfo != null
                        && !TextUtils.isEmpty(wifiInfo.getBSSID())
                        && null != wifiInfo.getSSID()
                        && !wifiInfo.getBSSID().equals("00:00:00:00:00:00")
                        && !wifiInfo.getBSSID().contains(" :")
                        && !TextUtils.isEmpty(wifiInfo.getSSID())
        );
    }

    /**
     * anytime false stops the timer and true starts it; returns the pending item count, or -1
     * without a collection manager.
     */
    private int refreshUploadState(boolean anytime, int iSize) {
        if (!anytime) {
            stopUploadTimer();
        } else {
            startUploadTimer(iSize);
        }
        return isCollectionAvailable() ? collectionManager.getPendingCount() : -1;
    }

    /**
     * Shares a monitor with stopUploadTimer. Task and timer are created only when null, so
     * repeated broadcasts never stack timers, and the task keeps the iSize from its first
     * creation. The timer first fires after 2 seconds and then every 2 seconds. Each tick uploads
     * once 10 seconds have passed since lastUploadTime, or stops the timer when Wi-Fi is no longer
     * usable.
     */
    private synchronized void startUploadTimer(int iSize) {
        switchCollectionFile();
        if (uploadTask == null) {
            uploadTask = new TimerTask() {
                @Override
                public void run() {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    long curr = NaviUtil.getCurrentTime();
                    if ((curr - lastUploadTime) >= 10 * 1000) {
                        if (isWifiAccessible()) {
                            uploadData(iSize);
                        } else {
                            stopUploadTimer();
                        }
                    }
                }
            };
        }
        if (uploadTimer == null) {
            uploadTimer = new Timer("T-U", false);
            uploadTimer.schedule(uploadTask, 2 * 1000, 2 * 1000);
        }
    }

    /**
     * Both are nulled after cancel because a cancelled Timer or TimerTask cannot be scheduled
     * again; the next start builds new ones.
     */
    private synchronized void stopUploadTimer() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer.purge();
            uploadTimer = null;
        }
    }

    /**
     * Picks an upload type from iSize: 1 and 2 choose other constants, with 2 choosing by Wi-Fi
     * state. It reports a result with no data, fetches one batch, sends it, and reports success or
     * failure for that batch. It then switches files and stops the timer once nothing is pending
     * or 3 failures have built up.
     */
    private void uploadData(int iSize) {
        if (isCollectionAvailable()) {
            try {
                setCollectionSize();
                int uploadType = 70254591;
                switch (iSize) {
                    case 1:
                        uploadType = 674234367;
                        break;
                    case 2:
                        uploadType = isWifiAccessible() ? 2083520511 : 674234367;
                        break;
                    default:
                        break;
                }
                collectionManager.reportResult(null, buildUploadJson(
                        1, uploadType, 1));
                CollectionData collData = collectionManager.fetchData();
                if (collData != null) {
                    byte[] baData = collData.getData();
                    String uploadResult = sendUploadData(baData, context);
                    if (isCollectionAvailable()) {
                        // Only a response body of exactly "true" counts as success; null, empty or
                        // other text is a failure.
                        if (!TextUtils.isEmpty(uploadResult) && uploadResult.equals("true")) {
                            collectionManager.reportResult(
                                    collData,
                                    buildUploadJson(1, uploadType, 1));
                            String day = NaviUtil.formatTime(0L, "yyyyMMdd");
                            // The stored day is compared as text. On the same day the byte total
                            // grows, so 500 then 300 bytes gives 800; on a new day the day is
                            // replaced and the total restarts at this batch's size.
                            if (day.equals(String.valueOf((uploadHistory[0])))) {
                                uploadHistory[1] += baData.length;
                            } else {
                                try {
                                    uploadHistory[0] = Integer.parseInt(day);
                                } catch (Throwable e) {
                                    uploadHistory[0] = 0;
                                    uploadHistory[1] = 0;
                                    uploadHistory[2] = 0;
                                    ErrorReporter.report(e, "TBTControl", "up(int iSize)");
                                }
                                uploadHistory[1] = baData.length;
                            }
                            // The upload count grows with every success and is not reset when the
                            // day changes.
                            uploadHistory[2] = uploadHistory[2] + 1;
                            saveUploadHistory();
                        } else {
                            ++uploadFailCount;
                            collectionManager.reportResult(collData,
                                    buildUploadJson(
                                            1, uploadType, 0));
                        }
                    }
                }
                switchCollectionFile();
                if (isCollectionAvailable()) {
                    int pendingCount = collectionManager.getPendingCount();
                    if (pendingCount == 0) {
                        stopUploadTimer();
                    } else if (uploadFailCount >= 3) {
                        stopUploadTimer();
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "TBTControl", "up(int iSize)");
            }
        }
    }

    /**
     * Builds {"e":iSize,"d":uploadType,"u":result}; every call in uploadData passes 1 for e, and u
     * is 1 for success and 0 for failure.
     */
    private String buildUploadJson(int iSize, int uploadType, int result) throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("e", iSize);
        jo.put("d", uploadType);
        jo.put("u", result);
        return jo.toString();
    }

    /**
     * Skipped while the day slot is 0. The three numbers are joined with commas, so a day d with
     * 800 bytes and 3 uploads becomes "d,800,3", then passed through Base64Codec.transform and
     * stored under coluphist.
     */
    private void saveUploadHistory() {
        if (context != null && uploadHistory[0] != 0) {
            SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            if (sp != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < uploadHistory.length; i++) {
                    sb.append(uploadHistory[i]).append(",");
                }
                try {
                    sb.deleteCharAt(sb.length() - 1);
                    String s = Base64Codec.transform(sb.toString().getBytes("utf-8"));
                    sp.edit().putString("coluphist", s).apply();
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "TBTControl", "setColUpHist()");
                }
                sb.delete(0, sb.length());
            }
        }
    }

    /**
     * Applies the same transform to the stored string and parses its first three comma-separated
     * numbers. Too few parts or a non-number throws; the key is then removed so the next start
     * does not fail again, though any slots already parsed keep their new values.
     */
    private void loadUploadHistory() {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            if (preferences != null) {
                String s = null;
                String[] splits = null;
                if (preferences.contains("coluphist")) {
                    try {
                        s = Base64Codec.transform(preferences.getString("coluphist", null).getBytes("utf-8"));
                        splits = s.split(",");
                        for (int i = 0; i < 3; i++) {
                            uploadHistory[i] = Integer.parseInt(splits[i]);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        preferences.edit().remove("coluphist").apply();
                        ErrorReporter.report(e, "TBTControl", "getColUpHist(SharedPreferences sp)");
                    }
                }
            }
        }
    }

    /**
     * Returns null at once when no network is connected. Otherwise it posts the gzipped batch to
     * NaviUtil.uploadUrl up to three times and stops after the first non-null response. An
     * AuthException leads to another try, and any other error is thrown back to uploadData. An
     * empty response is returned as null.
     */
    private String sendUploadData(byte[] baData, Context context) throws Exception {
        HttpClient httpClient;
        HttpRequestParams rParams;
        Map<String, String> headerParams;
        String returnData = null;
        if (getNetworkType(NaviUtil.getActiveNetworkInfo(context)) == -1) {
            return null;
        }
        boolean exec = false;
        StringBuffer header = new StringBuffer();
        header.append(NaviUtil.uploadUrl);
        httpClient = HttpClient.getInstance(false);
        // The loop always counts to three, but once exec is set the remaining passes do nothing.
        for (int i = 0; i < 3; i++) {
            if (!exec) {
                Logger.d("up|try ", i + 1, " time(s)");
                Logger.d("up|", header.toString());
                // Logs the whole payload as hex on every attempt.
                Logger.d("up|hex#", NaviUtil.toHexString(baData));
                Logger.d("up|gz req");
                headerParams = new HashMap<String, String>();
                rParams = new HttpRequestParams();
                headerParams.clear();
                headerParams.put("Content-Type", "application/octet-stream");
                headerParams.put("gzipped", "1");
                rParams.setHeaders(headerParams);
                rParams.setUrl(header.toString());
                rParams.setBody(NaviUtil.gzip(baData));
                rParams.setProxy(UserAgentHelper.getProxy(this.context));
                try {
                    returnData = new String(httpClient.post(rParams), "utf-8");
                    if (returnData != null) {
                        exec = true;
                    }
                } catch (AuthException ae) {
                    ae.printStackTrace();
                    ErrorReporter.report(ae, "TBTControl", "uploadDataAcquired(byte[] ba, Context ctx)");
                } catch (Throwable e) {
                    throw e;
                } finally {
                    if (returnData != null) {
                        exec = true;
                    }
                }
            }
        }
        header.delete(0, header.length());
        return returnData == null || returnData.equals("") ? null : returnData;
    }

    /**
     * Returns null after destroy has cleared the engine.
     */
    @Override
    public WTBT getWtbt() {
        return wtbtEngine;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The car position is stored and sent to both engines before the fix itself, with
        // coordinate type 1 for both calls.
        setCarLocation(1, location.getLongitude(), location.getLatitude());
        setGpsInfo(1, location);
    }

    @Override
    public void onGpsStatusChanged() {
        // Reads whether the GPS provider is enabled in system settings and passes it to the
        // driving frame only.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        tbtFrame.onGpsOpenStatus(enabled);
    }
}

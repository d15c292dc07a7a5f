/*
 * Keeps the screen on during navigation with a bright wake lock that it owns, and forwards the
 * traffic and camera broadcast switches to ITBTControl.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.PowerManager;

/**
 * 导航设置：常亮屏幕，以及交给引擎的路况播报和电子眼设置。
 */
public class NaviSetting {
    private final Context mContext;
    private final ITBTControl mItbtControl;
    /**
     * Null whenever no lock is held; the null check makes repeated true calls acquire only once.
     */
    private PowerManager.WakeLock mWakeLock;
    private boolean mMonitorCameraEnabled = true;

    public NaviSetting(Context context, ITBTControl itbtControl) {
        mContext = context;
        mItbtControl = itbtControl;
    }

    @SuppressWarnings("deprecation")
    public void setScreenAlwaysBright(boolean isAlwaysBright) {
        if (isAlwaysBright && mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "navi:bright");
            mWakeLock.acquire();
        } else if (!isAlwaysBright) {
            // false with no lock held does nothing, since destroy checks for null.
            destroy();
        }
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        mItbtControl.setTrafficInfoUpdateEnabled(enabled);
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        mItbtControl.setCameraInfoUpdateEnabled(enabled);
    }

    public void setMonitorCameraEnabled(boolean enabled) {
        mMonitorCameraEnabled = enabled;
    }

    public void destroy() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Nulling after release lets a later true acquire a fresh lock.
            mWakeLock = null;
        }
    }
}

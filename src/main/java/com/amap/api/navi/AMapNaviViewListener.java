package com.amap.api.navi;

/**
 * 导航界面的回调
 */
public interface AMapNaviViewListener {

    /** 点击设置按钮 */
    void onNaviSetting();

    /** 确认退出导航 */
    void onNaviCancel();

    /**
     * 点击返回按钮
     *
     * @return false 时弹出退出导航对话框
     */
    boolean onNaviBackClick();

    /** @param mode 0 锁车，1 自由地图 */
    void onNaviMapMode(int mode);

    /** 点击转向图标 */
    void onNaviTurnClick();

    /** 点击当前道路名 */
    void onNextRoadClick();

    /** 点击全览按钮 */
    void onScanViewButtonClick();

    /** 锁车状态改变 */
    void onLockMap(boolean isLock);

    /** 导航界面加载完毕 */
    void onNaviViewLoaded();
}

/*
 * Sizes and places the traffic bar: setTmcBarPosition works out a background position and height
 * from the view and screen sizes, then onConfigurationChanged creates a solid bitmap of the bar
 * size and shows it. The computed position is stored for the getters, and recycleResource frees
 * the bitmap.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 路况光柱：地图右侧的一根竖条，setTmcBarPosition 按界面大小定出底图的位置和高度。
 */
public class TrafficBarView extends ImageView {

    private static final int BAR_WIDTH = 16;
    private static final int CLEAR_COLOR = 0xff2e7d32;

    private int tmcBarBgPosX;
    private int tmcBarBgPosY;
    private int tmcBarBgHeight;
    private Bitmap displayingBitmap;

    public TrafficBarView(Context context) {
        super(context);
    }

    /**
     * @param width        导航界面宽度
     * @param height       导航界面高度
     * @param screenHeight 屏幕高度
     * @param topOffset    底图距界面顶部的距离
     * @param isLandscape  是否横屏
     */
    public void setTmcBarPosition(int width, int height, int screenHeight, int topOffset, boolean isLandscape) {
        // Half the smaller of view and screen height, e.g. height 1200 and screenHeight 1920 give
        // 600.
        tmcBarBgHeight = Math.min(height, screenHeight) / 2;
        // Leaves three bar widths (48 px) from the right edge, clamped to 0 on narrow views; width
        // 1080 gives 1032.
        tmcBarBgPosX = Math.max(width - 3 * BAR_WIDTH, 0);
        tmcBarBgPosY = topOffset;
        onConfigurationChanged(isLandscape);
    }

    /** 横屏时光柱只占底图高度的三分之二。 */
    public void onConfigurationChanged(boolean isLandscape) {
        // Integer math: a 600 background gives 400 in landscape; the max keeps the height at least
        // 1 because Bitmap.createBitmap throws on a zero height.
        int barHeight = Math.max(isLandscape ? tmcBarBgHeight * 2 / 3 : tmcBarBgHeight, 1);
        displayingBitmap = Bitmap.createBitmap(BAR_WIDTH, barHeight, Bitmap.Config.ARGB_8888);
        displayingBitmap.eraseColor(CLEAR_COLOR);
        setImageBitmap(displayingBitmap);
    }

    public Bitmap getDisplayingBitmap() {
        return displayingBitmap;
    }

    public int getTmcBarBgHeight() {
        return tmcBarBgHeight;
    }

    public int getTmcBarBgPosX() {
        return tmcBarBgPosX;
    }

    public int getTmcBarBgPosY() {
        return tmcBarBgPosY;
    }

    public void recycleResource() {
        setImageDrawable(null);
        // The drawable is cleared first so the view never draws a recycled bitmap, and the field
        // is nulled so a second call skips the recycle.
        if (displayingBitmap != null) {
            displayingBitmap.recycle();
            displayingBitmap = null;
        }
    }
}

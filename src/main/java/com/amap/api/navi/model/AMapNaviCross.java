/*
 * Holds the cross-enlargement bitmap as given; ZoomInIntersectionView displays it through
 * getBitmap.
 */
package com.amap.api.navi.model;

import android.graphics.Bitmap;

/**
 * 路口放大图（AMapNaviListener.showCross 的参数）。
 */
public class AMapNaviCross {
    private Bitmap bitmap;

    public AMapNaviCross(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

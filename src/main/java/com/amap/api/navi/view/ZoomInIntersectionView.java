/*
 * Shows the bitmap carried by an AMapNaviCross and clears the image on recycle.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapNaviCross;

/**
 * 路口放大图
 */
public class ZoomInIntersectionView extends ImageView {

    public ZoomInIntersectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntersectionBitMap(AMapNaviCross cross) {
        // A null cross throws NullPointerException here.
        setImageBitmap(cross.getBitmap());
    }

    public void recycleResource() {
        setImageDrawable(null);
    }
}

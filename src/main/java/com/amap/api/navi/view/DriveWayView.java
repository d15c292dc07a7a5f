/*
 * Lane view that can be pushed down by a top margin and can hold a reference to the navigation
 * view that owns it.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.navi.AMapNaviView;

/**
 * 车道信息，显示在顶部道路名下方。
 */
public class DriveWayView extends View {

    private AMapNaviView naviView;

    public DriveWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAMapNaviView(AMapNaviView naviView) {
        this.naviView = naviView;
    }

    /** 顶部道路名的高度，车道信息放在它下面。 */
    public void setDefaultTopMargin(int topMargin) {
        // The cast needs the parent to supply MarginLayoutParams and throws ClassCastException
        // otherwise; with no layout params yet, the next line throws NullPointerException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again is what makes the changed margin trigger a new layout pass.
        setLayoutParams(params);
    }

    /** 没有图片资源要释放。 */
    public void recycleResource() {
    }
}

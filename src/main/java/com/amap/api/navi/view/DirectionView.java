/*
 * Thin TextView wrapper: setRotate turns the whole view about its pivot, and recycleResource puts
 * it back upright at 0 degrees.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 指南针：文字“北”随地图方向旋转。
 */
public class DirectionView extends TextView {

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotate(float degrees) {
        setRotation(degrees);
    }

    /** 没有图片资源要释放，只复位旋转。 */
    public void recycleResource() {
        setRotation(0);
    }
}

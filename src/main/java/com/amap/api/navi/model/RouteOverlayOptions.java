/*
 * Holds route line style with defaults of width 18 and opaque ARGB color 0xff4a90e2; setters
 * accept any value without range checks.
 */
package com.amap.api.navi.model;

/**
 * 路线覆盖物配置项：导航路线的宽度和颜色。
 */
public class RouteOverlayOptions {

    private float lineWidth = 18;
    private int lineColor = 0xff4a90e2;

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}

/*
 * Toggle view whose selected state and background drawable follow setIsTrafficOpen; both drawables
 * come from the app's resource package.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 路况按钮：路况打开和关闭用不同的底图。
 */
public class TrafficButtonView extends TextView {

    public TrafficButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTrafficOpen(boolean open) {
        setSelected(open);
        setBackgroundResource(open ? com.hy.estations.R.drawable.ecz_cp : com.hy.estations.R.drawable.ecz_clgl);
    }

    public void recycleResource() {
        // Clears the background until the next setIsTrafficOpen call sets one again.
        setBackgroundDrawable(null);
    }
}

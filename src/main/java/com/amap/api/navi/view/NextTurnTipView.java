/*
 * Plain TextView subclass that adds only an empty recycleResource, so it can be released the same
 * way as the other navigation views.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下一个路口的转向提示，可点击。
 */
public class NextTurnTipView extends TextView {

    public NextTurnTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 没有图片资源要释放。 */
    public void recycleResource() {
    }
}

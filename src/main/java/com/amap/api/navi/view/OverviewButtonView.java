/*
 * TextView toggle whose selected state and solid background color both follow setChecked, starting
 * unchecked from the constructor.
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 全览按钮：选中（全览中）与未选中用不同底色。
 */
public class OverviewButtonView extends TextView {

    private static final int CHECKED_COLOR = 0xff1565c0;
    private static final int PLAIN_COLOR = 0xff616161;

    public OverviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // Selected state drives any state-list text colors, while the solid background is switched
        // by hand since a plain color ignores state.
        setSelected(checked);
        setBackgroundColor(checked ? CHECKED_COLOR : PLAIN_COLOR);
    }

    public void recycleResource() {
        // Clears the background; a later setChecked sets a color again.
        setBackgroundDrawable(null);
    }
}

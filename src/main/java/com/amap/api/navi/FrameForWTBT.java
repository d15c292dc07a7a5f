/*
 * Reuses every FrameForTBT callback unchanged for the walking engine, adding only the
 * IFrameForWTBT type.
 */
package com.amap.api.navi;

import android.content.Context;

import com.autonavi.wtbt.IFrameForWTBT;

/**
 * 步行引擎的回调，与驾车引擎报告同样的事件。
 */
public class FrameForWTBT extends FrameForTBT implements IFrameForWTBT {
    public FrameForWTBT(Context context, TBTControl tbtControl) {
        super(context, tbtControl);
    }
}

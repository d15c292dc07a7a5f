// Stand-in for the native walk routing and guidance engine (it can't run here): the plain drive engine's
// straight legs at walking pace, with the walk engine's fix and guide item forms.
package com.autonavi.wtbt;

import com.autonavi.tbt.TBT;

public class WTBT extends TBT {

    public WTBT() {
        metresPerSecond = 1.2;
    }

    public void setGPSInfo(int coordType, int accuracy, int fixType, double longitude, double latitude,
                           double speed, float bearing, int year, int month, int day, int hour, int min, int sec) {
        onFix(longitude, latitude, bearing);
    }

    @Override
    public NaviGuideItem[] getNaviGuideList() {
        if (getAllRouteID().length == 0) {
            return null;
        }
        NaviGuideItem[] items = new NaviGuideItem[getSegNum()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (NaviGuideItem) guideItem(new NaviGuideItem(), i);
        }
        return items;
    }
}

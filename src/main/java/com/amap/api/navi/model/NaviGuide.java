/*
 * Wraps an engine guide item by copying its name, length, use time, icon and position into a new
 * AMapNaviGuide, which callers take from the public field.
 */
package com.amap.api.navi.model;

import com.autonavi.tbt.NaviGuideItem;

/**
 * 把引擎的引导条目（驾车或步行引擎的）转成 AMapNaviGuide。
 */
public class NaviGuide {
    public AMapNaviGuide aMapNaviGuide = new AMapNaviGuide();

    public NaviGuide(NaviGuideItem item) {
        aMapNaviGuide.name = item.m_Name;
        aMapNaviGuide.length = item.m_Length;
        aMapNaviGuide.time = item.m_UseTime;
        aMapNaviGuide.iconType = item.m_Icon;
        aMapNaviGuide.coord = new NaviLatLng(item.m_Latitude, item.m_Longitude);
    }
}

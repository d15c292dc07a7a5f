// Stand-in for the native drive engine's guide item: one per segment of the route.
package com.autonavi.tbt;

public class NaviGuideItem {
    public String m_Name;
    public int m_Length;
    public int m_UseTime;
    public int m_Icon;
    public double m_Longitude;
    public double m_Latitude;
}

// Stand-in for the native walk engine's guide item; it carries the same fields as the drive engine's.
package com.autonavi.wtbt;

public class NaviGuideItem extends com.autonavi.tbt.NaviGuideItem {
}

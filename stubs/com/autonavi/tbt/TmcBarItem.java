// Stand-in for the native drive engine's traffic bar item: a traffic status over a length in metres.
package com.autonavi.tbt;

public class TmcBarItem {
    public int m_Status;
    public int m_Length;
}

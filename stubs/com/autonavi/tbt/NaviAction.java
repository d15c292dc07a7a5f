// Stand-in for the native drive engine's segment action: m_AssitAction 35 marks a segment that ends at a way point.
package com.autonavi.tbt;

public class NaviAction {
    public int m_AssitAction;
}

// Stand-in for the native drive engine's road camera record.
package com.autonavi.tbt;

public class Camera {
    public int m_CameraType;
    public int m_CameraSpeed;
    public double m_Longitude;
    public double m_Latitude;
}

/*
 * A stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * Only the scan span acts here (LocationClient repeats a fix every span while started, once when
 * the span is below 1000 ms); the other settings are accepted as the app sets them and have no
 * effect, since the fix comes from Android's own LocationManager.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}

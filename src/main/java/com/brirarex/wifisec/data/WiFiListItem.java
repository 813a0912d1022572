package com.brirarex.wifisec.data;

/**
 * One row of ConnectWiFiActivity's list.
 */
public class WiFiListItem {
    private String wifiName;
    private int cipherType;
    private int imgSignal;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getCipherType() {
        return cipherType;
    }

    public void setCipherType(int cipherType) {
        this.cipherType = cipherType;
    }

    public int getImgSignal() {
        return imgSignal;
    }

    public void setImgSignal(int imgSignal) {
        this.imgSignal = imgSignal;
    }
}

package com.brirarex.wifisec.data;

/**
 * ArpChecker's result, written by Gson; CheckManager reads "status", "reason" and "ssid".
 */
public class ArpCheckerResult {
    private int status;
    private int reason;
    private String ssid;
    private String bssid;
    private String gatewayIp;
    private String gatewayMac;
    private String vendor;
    private boolean isRouterVendor;
    private boolean isPhoneVendor;
    private boolean isLaptopVendor;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public boolean isRouterVendor() {
        return isRouterVendor;
    }

    public void setIsRouterVendor(boolean isRouterVendor) {
        this.isRouterVendor = isRouterVendor;
    }

    public boolean isPhoneVendor() {
        return isPhoneVendor;
    }

    public void setIsPhoneVendor(boolean isPhoneVendor) {
        this.isPhoneVendor = isPhoneVendor;
    }

    public boolean isLaptopVendor() {
        return isLaptopVendor;
    }

    public void setIsLaptopVendor(boolean isLaptopVendor) {
        this.isLaptopVendor = isLaptopVendor;
    }
}

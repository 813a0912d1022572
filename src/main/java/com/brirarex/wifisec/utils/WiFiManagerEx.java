package com.brirarex.wifisec.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's WifiManager with the questions that the screens and checkers ask of it.
 */
public class WiFiManagerEx {
    /**
     * The kernel's ARP table, where an app reads the gateway's MAC.
     */
    public static String arpTablePath = "/proc/net/arp";

    private WifiManager mWifiManager;

    public WiFiManagerEx(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWiFiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWiFi() {
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
    }

    /**
     * The connected network's name without its quotes; null when no network is connected.
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null)
            return null;
        String ssid = info.getSSID().replace("\"", "");
        if (ssid.isEmpty() || ssid.equals("<unknown ssid>"))
            return null;
        return ssid;
    }

    public String getBSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public int getNetId() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    public String getGatewayIp() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        int ip = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * The gateway's MAC from the ARP table (columns: IP, HW type, flags, HW address, mask, device);
     * null when the table has no entry for the gateway.
     */
    public String getGatewayMac() {
        String gatewayIp = getGatewayIp();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpTablePath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                if (columns.length >= 4 && columns[0].equals(gatewayIp) && !columns[3].equals("00:00:00:00:00:00"))
                    return columns[3];
            }
        } catch (Exception e) {
        }
        return null;
    }

    public List<ScanResult> getScanResults() {
        List<ScanResult> results = mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 0 open, 1 WEP, 2 WPA/WPA2.
     */
    public int getCipherType(ScanResult result) {
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        if (capabilities.contains("WEP"))
            return 1;
        if (capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("WPA"))
            return 2;
        return 0;
    }

    /**
     * The connected network's cipher type, from its scan result; -1 when it is not among them.
     */
    public int getCipherTypeEx() {
        String bssid = getBSSID();
        for (ScanResult result : getScanResults()) {
            if (result.BSSID != null && result.BSSID.equalsIgnoreCase(bssid))
                return getCipherType(result);
        }
        return -1;
    }

    /**
     * 1 (weakest, -100 dBm or less) to 5 (strongest, -55 dBm or more).
     */
    public int getWiFiLevel(int rssi) {
        if (rssi <= -100)
            return 1;
        if (rssi >= -55)
            return 5;
        return 1 + (rssi + 100) * 4 / 45;
    }

    /**
     * The saved configuration of the network, or null.
     */
    public WifiConfiguration isSsidExsits(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID))
                    return config;
            }
        }
        return null;
    }

    public boolean connectWiFi(int netId) {
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    public int addNetwork(WifiConfiguration config) {
        return mWifiManager.addNetwork(config);
    }

    /**
     * A configuration for an open (0), WEP (1) or WPA (2) network; null for another type.
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case 0:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 2:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                return null;
        }
        return config;
    }

    public void disconnectWiFi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }
}

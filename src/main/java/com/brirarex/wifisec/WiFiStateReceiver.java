package com.brirarex.wifisec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.brirarex.wifisec.events.NormalEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the system's Wi-Fi broadcasts as NormalEvents: 65537 Wi-Fi turned off, 65539 a network
 * connected, 65540 disconnected.
 */
public class WiFiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_DISABLED)
                EventBus.getDefault().post(new NormalEvent(65537));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null)
                return;
            if (info.getState() == NetworkInfo.State.CONNECTED)
                EventBus.getDefault().post(new NormalEvent(65539));
            else if (info.getState() == NetworkInfo.State.DISCONNECTED)
                EventBus.getDefault().post(new NormalEvent(65540));
        }
    }
}

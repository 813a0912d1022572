/*
 * Reports the Wi-Fi state at start-up by posting a MainUIUpdateEvent to the default EventBus. The
 * payload has state 1 plus the current SSID when Wi-Fi is on, and only state 2 when it is off.
 */
package com.brirarex.wifisec.events;

import android.content.Context;

import com.brirarex.wifisec.utils.JsonUtil;
import com.brirarex.wifisec.utils.WiFiManagerEx;

import org.greenrobot.eventbus.EventBus;

public class AppInitHandler extends BaseHandler {
    public AppInitHandler(Context context, int idEvent, JsonUtil jsonUtil) {
        super(context, idEvent, jsonUtil);
    }

    @Override
    public void handle() {
        WiFiManagerEx wifi = new WiFiManagerEx(mContext);
        // A fresh JsonUtil carries the result, so the one passed to the constructor is not read
        // here.
        JsonUtil jsonUtil = new JsonUtil();
        if(wifi.isWiFiEnabled()) {
            jsonUtil.put("state", 1);
            jsonUtil.put("ssid", wifi.getSSID());
        } else {
            jsonUtil.put("state", 2);
        }
        EventBus.getDefault().post(new MainUIUpdateEvent(131074, jsonUtil));
    }
}

/*
 * Inflates the dangerous-result layout and wires its close button so that a tap logs a Baidu
 * statistics event, asks WiFiManagerEx to disconnect the network id it reports, and then posts a
 * MainUIUpdateEvent on the default EventBus so that subscribers elsewhere can refresh the main UI.
 */
package com.brirarex.wifisec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.brirarex.wifisec.events.MainUIUpdateEvent;
import com.brirarex.wifisec.utils.WiFiManagerEx;

import org.greenrobot.eventbus.EventBus;

public class DangerousResultFragment extends Fragment {
    // The button which closes current WiFi
    private ImageButton btnCloseWifi;

    /**
     * The listener builds a new WiFiManagerEx from getContext() on every tap, so no manager is
     * kept between clicks, and the update event is posted only after the disconnect call returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment布局文件
        View v = inflater.inflate(R.layout.fragment_dangerous_result, container, false);
        // 将按钮实例化
        btnCloseWifi = (ImageButton) v.findViewById(R.id.btn_closewifi_d);
        // 绑定事件
        btnCloseWifi.setOnClickListener(new View.OnClickListener(){
            // Define the OnClick Event
            @Override
            public void onClick(View v){
                // 百度统计事件
                StatService.onEvent(getContext(), "CloseWiFi", "Via Button", 1);
                // 实例化WiFiManagerEx类
                WiFiManagerEx wiFiManagerEx = new WiFiManagerEx(getContext());
                // 断开当前WiFi
                wiFiManagerEx.disconnectWiFi(wiFiManagerEx.getNetId());
                // 通知更新UI
                EventBus.getDefault().post(new MainUIUpdateEvent(131078));
            }
        });
        return v;
    }

}

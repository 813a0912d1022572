/*
 * Inflates the suspicious-result layout and gives its close button the same tap behaviour as the
 * dangerous-result screen: a Baidu statistics event, a disconnect of the network id WiFiManagerEx
 * reports, then a MainUIUpdateEvent carrying the fixed code 131078.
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

public class SuspiciousResultFragment extends Fragment {
    /**
     * Points at the button in the most recently inflated view and is only read inside
     * onCreateView.
     */
    private ImageButton btnCloseWifi;

    /**
     * The layout must contain btn_closewifi_s; if it does not, findViewById returns null and
     * setOnClickListener throws a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment布局文件
        View v = inflater.inflate(R.layout.fragment_suspicious_result, container, false);
        // 将按钮实例化
        btnCloseWifi = (ImageButton) v.findViewById(R.id.btn_closewifi_s);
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

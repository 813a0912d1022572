package com.brirarex.wifisec.events;

import android.view.View;
import android.widget.TextView;

import com.brirarex.wifisec.MainActivity;
import com.brirarex.wifisec.R;
import com.brirarex.wifisec.data.UnSafeReasons;
import com.brirarex.wifisec.utils.JsonUtil;
import com.brirarex.wifisec.utils.Misc;

/**
 * Updates MainActivity's screen: 131074 the state at start, 131075 a scan's result, 131077 a failed
 * scan, 131078 Wi-Fi closed from a result fragment.
 */
public class MainUIUpdateHandler extends BaseHandler {
    private MainActivity mActivity;

    public MainUIUpdateHandler(MainActivity activity, int idEvent, JsonUtil jsonUtil) {
        super(activity, idEvent, jsonUtil);
        mActivity = activity;
    }

    @Override
    public void handle() {
        TextView textCurrentWifi = (TextView) mActivity.findViewById(R.id.text_currentwifi);
        TextView textTip = (TextView) mActivity.findViewById(R.id.text_tip);
        switch (mIdEvent) {
            case 131074:
                // state 1: Wi-Fi on, with "ssid" when connected; state 2: Wi-Fi off
                String ssid = mJsonUtil.getInt("state", 2) == 1 && mJsonUtil.getJsonData().has("ssid")
                        ? mJsonUtil.getString("ssid") : null;
                if (ssid != null)
                    textCurrentWifi.setText(mActivity.getString(R.string.text_currentwifi, ssid));
                else
                    mActivity.resetUI4NoWiFi();
                break;
            case 131075:
                int status = mJsonUtil.getInt("status", 1);
                mActivity.setCurrentStatus(status);
                mActivity.setBackgroundColor(status);
                mActivity.changeCenterFragment(status);
                mActivity.findViewById(R.id.image_tip).setVisibility(View.VISIBLE);
                if (mJsonUtil.getJsonData().has("reason"))
                    textTip.setText(UnSafeReasons.UNSAFE_REASON_WORDING.get(mJsonUtil.getInt("reason", -1)));
                else
                    textTip.setText(Misc.getRandomString(R.array.init_string, mActivity));
                mActivity.setbChecking(false);
                break;
            case 131077:
                mActivity.changeCenterFragment(0);
                textTip.setText(Misc.getRandomString(R.array.init_string, mActivity));
                mActivity.setbChecking(false);
                break;
            case 131078:
                mActivity.resetUI4NoWiFi();
                break;
        }
    }
}

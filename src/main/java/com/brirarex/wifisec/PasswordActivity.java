package com.brirarex.wifisec;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brirarex.wifisec.utils.WiFiManagerEx;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes the password for the network passed as "ssid" with cipher type "type" and connects. The
 * screen stays open after a failure so the user can retry.
 */
public class PasswordActivity extends AppCompatActivity {

    private String wifiName;
    private int cipherType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        wifiName = getIntent().getStringExtra("ssid");
        cipherType = getIntent().getIntExtra("type", 0);

        setTitle(wifiName);

        // show the soft keyboard once the layout is up
        final Timer timer = new Timer();
        // Runs once on the Timer thread, which it then ends. toggleSoftInput flips visibility, so
        // it would hide a keyboard that is already showing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }

    public void onConnect( View view ) {
        EditText pwdTextView = (EditText) findViewById(R.id.wifi_password);
        WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
        // cipherType is 0 when the extra is missing. A null result from CreateWifiInfo is reported
        // as a connection failure.
        WifiConfiguration cfg = wiFiManager.CreateWifiInfo(wifiName, pwdTextView.getText().toString(), cipherType);
        if ( cfg == null ) {
            Toast.makeText( this, R.string.connect_wifi_fail, Toast.LENGTH_SHORT ).show();
        }
        else {
            int netId = wiFiManager.addNetwork(cfg);
            boolean bSucceed = wiFiManager.connectWiFi(netId);
            if (bSucceed) {
                finish();
            } else {
                // Every failed connect is reported as a wrong password, whatever the cause.
                Toast.makeText(this, R.string.pwd_wrong, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void onCancel( View view ) {
        finish();
    }
}

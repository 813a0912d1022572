package com.brirarex.wifisec;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarex.wifisec.data.WiFiListItem;
import com.brirarex.wifisec.events.NormalEvent;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.WiFiManagerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists nearby networks other than the connected one. A tap connects through a saved
 * configuration, connects directly for an open network, or opens PasswordActivity.
 */
public class ConnectWiFiActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Logger log;
    private String currentWifi = "";
    private ListView wifiListView;
    private WiFiListAdapter mWiFiListAdapter;
    private ArrayList<WiFiListItem> mWiFiListItems;
    private boolean bFirstSet;
    /**
     * Indexed by the status passed as "type": 0 and 1 share the safe colour, 2 is suspicious and 3
     * is dangerous. Any other value throws out of bounds.
     */
    private int[] colorToolbar = { R.color.colorSafe, R.color.colorSafe, R.color.colorSuspicious, R.color.colorDangerous };
    private int[] colorBackground = { R.drawable.bg_green, R.drawable.bg_green, R.drawable.bg_yello, R.drawable.bg_red};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wi_fi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LogHelper.Init(this);
        log = Logger.getLogger(ConnectWiFiActivity.class);

        wifiListView = (ListView) findViewById(R.id.wifi_list);
        mWiFiListItems = new ArrayList<WiFiListItem>();
        // The first list rebuild creates the adapter. Later rebuilds only notify it, because it
        // holds this same list object.
        bFirstSet = true;
        wifiListView.setOnItemClickListener(this);

        int status = getIntent().getIntExtra("type", 0);
        toolbar.setBackgroundColor(getResources().getColor(colorToolbar[status]));
        findViewById( R.id.content_connect_wifi ).setBackgroundResource(colorBackground[status]);

        WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
        wiFiManager.openWiFi();

        // refresh the wifi list
        EventBus.getDefault().postSticky(new NormalEvent(65541));

        TextView viewCurrentWiFi = (TextView) findViewById(R.id.wifi_name_connected);

        if ( wiFiManager.isWiFiEnabled() ) {
            String strWifi = wiFiManager.getSSID();
            if (strWifi != null) {
                viewCurrentWiFi.setText(getString(R.string.text_currentwifi, strWifi));
                // Stored so that updateWiFiListItems leaves the connected network out of the list.
                currentWifi = strWifi;
            } else
                viewCurrentWiFi.setText(R.string.text_nowifi);
        } else {
            viewCurrentWiFi.setText(R.string.text_nowifi);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers the sticky refresh posted in onCreate, so the list is first
        // built once the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void updateWiFiListItems() {
        mWiFiListItems.clear();

        WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
        List<ScanResult> listWifiInfo = wiFiManager.getScanResults();
        HashMap<String, Integer> mapSsid = new HashMap<String, Integer>();

        for ( int i = 0; i <listWifiInfo.size(); i ++ ){
            // Quotes are stripped so the name can be compared with currentWifi and used as a map
            // key. Empty SSIDs, the connected network and repeated SSIDs are skipped.
            String ssid = listWifiInfo.get(i).SSID.replace("\"", "");

            if ( currentWifi.equals( ssid ) || ssid.isEmpty() || mapSsid.containsKey(ssid) )
                continue;

            // Only the first scan result for an SSID is kept, so its level and cipher type stand
            // for every access point with that name.
            mapSsid.put(ssid, 1);

            WiFiListItem wifiListItem = new WiFiListItem();
            wifiListItem.setWifiName( ssid );
            wifiListItem.setCipherType(wiFiManager.getCipherType(listWifiInfo.get(i)));

            int nWiFiLevel = wiFiManager.getWiFiLevel( listWifiInfo.get(i).level );
            switch (nWiFiLevel) {
                case 1:
                case 2:
                    wifiListItem.setImgSignal(R.mipmap.signal);
                    break;
                case 3:
                case 4:
                    wifiListItem.setImgSignal(R.mipmap.signal2);
                    break;
                default:
                    wifiListItem.setImgSignal(R.mipmap.signal3);
                    break;
            }
            mWiFiListItems.add( wifiListItem);
        }

        if ( bFirstSet ) {
            bFirstSet = false;
            mWiFiListAdapter = new WiFiListAdapter( this, mWiFiListItems );
            wifiListView.setAdapter(mWiFiListAdapter);
        }
        else {
            mWiFiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mWiFiListItems directly, which holds because the adapter shows this
        // same list.
        WiFiListItem item = mWiFiListItems.get( position );

        WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
        // A saved configuration is tried first. If connecting with it fails, the code falls
        // through to an open-network setup or the password screen.
        WifiConfiguration config = wiFiManager.isSsidExsits(item.getWifiName());
        if ( config != null ) {
            boolean bSucceed = wiFiManager.connectWiFi(config.networkId);
            if (bSucceed) {
                return;
            }
        }

        // open network: connect directly, otherwise ask for the password
        if ( item.getCipherType() == 0 ) {
            config = wiFiManager.CreateWifiInfo(item.getWifiName(), "", item.getCipherType());
            if ( config == null ) {
                Toast.makeText( this, R.string.connect_wifi_fail, Toast.LENGTH_SHORT ).show();
            }
            else {
                int netId = wiFiManager.addNetwork(config);
                boolean bSucceed = wiFiManager.connectWiFi(netId);
                if (!bSucceed) {
                    Toast.makeText( this, R.string.connect_wifi_fail, Toast.LENGTH_SHORT ).show();
                }
            }
        }
        else {
            Intent intent = new Intent(this, PasswordActivity.class);
            intent.putExtra("ssid", item.getWifiName());
            // PasswordActivity reads these back under the same keys and falls back to type 0 when
            // "type" is missing.
            intent.putExtra("type", item.getCipherType());
            startActivity(intent);
        }
    }

    public void onBack2Main(View view){
        super.onBackPressed();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNormalEventHandler(NormalEvent event){
        // Because the subscription is sticky, registering also delivers the last sticky
        // NormalEvent that was posted.
        switch (event.getIdEvent()){
            case 65537:
            case 65540:
                TextView viewCurrentWiFi = (TextView) findViewById(R.id.wifi_name_connected);
                viewCurrentWiFi.setText( R.string.text_nowifi);

                // Cleared so that the previously connected network shows up in the list on the
                // refresh that follows.
                currentWifi = "";
                EventBus.getDefault().post(new NormalEvent(65541));

                break;

            case 65539:
                WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
                String strWifi = wiFiManager.getSSID();
                viewCurrentWiFi = (TextView) findViewById(R.id.wifi_name_connected);
                if ( strWifi != null ) {
                    viewCurrentWiFi.setText(getString(R.string.text_currentwifi, strWifi));
                    currentWifi = strWifi;
                }
                else {
                    viewCurrentWiFi.setText(R.string.text_nowifi);
                    currentWifi = "";
                }
                // Besides the fall-through below, this posted event causes one more rebuild on the
                // main thread.
                EventBus.getDefault().post(new NormalEvent(65541));
                // falls through to refresh the list right away

            case 65541:
                updateWiFiListItems();
                break;
        }
    }

}

package com.brirarex.wifisec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectWiFiActivityTest {
    private ActivityController<ConnectWiFiActivity> controller;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = MainActivityTest.connect("HomeNet", "02:1a:2b:00:00:01", 3);
        List<ScanResult> results = new ArrayList<ScanResult>();
        String[][] networks = {{"HomeNet", "[WPA2-PSK-CCMP][ESS]", "-50"}, {"Office", "[WPA2-PSK-CCMP][ESS]", "-95"},
                {"Office", "[WPA2-PSK-CCMP][ESS]", "-40"}, {"", "[ESS]", "-40"}, {"Guest", "[ESS]", "-40"},
                {"Saved", "[WEP][ESS]", "-70"}};
        for (String[] network : networks) {
            ScanResult result = new ScanResult();
            result.SSID = network[0];
            result.capabilities = network[1];
            result.level = Integer.parseInt(network[2]);
            results.add(result);
        }
        shadowOf(wifiManager).setScanResults(results);
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private ConnectWiFiActivity start() {
        controller = Robolectric.buildActivity(ConnectWiFiActivity.class, new Intent().putExtra("type", 2)).setup();
        MainActivityTest.waitForEvents();
        return controller.get();
    }

    private static String rows(ConnectWiFiActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.wifi_list)).getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            rows.append(((TextView) row.findViewById(R.id.wifi_name)).getText())
                    .append(row.findViewById(R.id.img_lock).getVisibility() == View.VISIBLE ? " locked " : " open ")
                    .append(shadowOf(((ImageView) row.findViewById(R.id.img_signal)).getDrawable()).getCreatedFromResId() == R.mipmap.signal3 ? "strong" : "weak")
                    .append(";");
        }
        return rows.toString();
    }

    private void tap(ConnectWiFiActivity activity, int position) {
        activity.onItemClick(null, null, position, position);
    }

    @Test
    public void listShowsEveryOtherNetworkOnceWithItsIconAndLock() {
        ConnectWiFiActivity activity = start();
        assertEquals("Wi-Fi: HomeNet", ((TextView) activity.findViewById(R.id.wifi_name_connected)).getText().toString());
        assertEquals("Office locked weak;Guest open strong;Saved locked weak;", rows(activity));
    }

    @Test
    public void tapConnectsThroughASavedConfigurationJoinsAnOpenNetworkOrAsksForThePassword() {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Saved\"";
        int savedId = wifiManager.addNetwork(saved);
        ConnectWiFiActivity activity = start();

        tap(activity, 2);
        assertEquals(savedId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);

        tap(activity, 1);
        int guestId = shadowOf(wifiManager).getLastEnabledNetwork().first;
        assertEquals("\"Guest\"", shadowOf(wifiManager).getWifiConfiguration(guestId).SSID);

        tap(activity, 0);
        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("Office", password.getStringExtra("ssid"));
        assertEquals(2, password.getIntExtra("type", 0));
    }

    @Test
    public void wifiBroadcastsUpdateTheScreenAndBackReturns() {
        ConnectWiFiActivity activity = start();
        TextView connected = (TextView) activity.findViewById(R.id.wifi_name_connected);

        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        MainActivityTest.waitForEvents();
        assertEquals("No Wi-Fi", connected.getText().toString());
        assertTrue(rows(activity).startsWith("HomeNet"));

        MainActivityTest.connect("Office", "02:1a:2b:00:00:05", 4);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        MainActivityTest.waitForEvents();
        assertEquals("Wi-Fi: Office", connected.getText().toString());
        assertEquals("HomeNet locked strong;Guest open strong;Saved locked weak;", rows(activity));

        activity.onBack2Main(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordScreenConnectsOrSaysTheWordIsWrong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra("ssid", "Office").putExtra("type", 2);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.wifi_password)).setText("secret");
        activity.onConnect(null);
        assertTrue(activity.isFinishing());
        int officeId = shadowOf(wifiManager).getLastEnabledNetwork().first;
        assertEquals("\"secret\"", shadowOf(wifiManager).getWifiConfiguration(officeId).preSharedKey);

        activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        shadowOf(wifiManager).setAddNetworkFailure();
        activity.onConnect(null);
        assertEquals(activity.getString(R.string.pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onCancel(null);
        assertTrue(activity.isFinishing());
    }
}

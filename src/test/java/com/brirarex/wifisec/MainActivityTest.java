/*
 * Drives MainActivity under Robolectric. Each test fakes a Wi-Fi connection on the shadow
 * WifiManager and builds the activity. It then posts result events through EventBus, sends
 * broadcasts or calls the activity's handlers. Finally it checks which fragment is visible, the
 * toolbar colour, the tip text and which services or activities were started. Every post or
 * broadcast is followed by waitForEvents, because results reach the screen through EventBus and
 * the main looper. The helpers connect and waitForEvents are shared with the other test classes.
 */
package com.brirarex.wifisec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirarex.wifisec.events.MainUIUpdateEvent;
import com.brirarex.wifisec.utils.JsonUtil;
import com.brirarex.wifisec.utils.Misc;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null if a
     * test never called start().
     */
    private ActivityController<MainActivity> controller;

    /**
     * Turns Wi-Fi on and sets a connection on the application's WifiManager. The SSID bytes
     * include surrounding quotes, yet the screen is expected to show the bare name: "HomeNet"
     * gives "Wi-Fi: HomeNet". The manager is returned so callers can change it further, for
     * example switching Wi-Fi back off or setting DHCP info.
     */
    public static WifiManager connect(String ssid, String bssid, int netId) {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = new WifiInfo.Builder().setSsid(("\"" + ssid + "\"").getBytes()).setBssid(bssid).setNetworkId(netId).build();
        shadowOf(wifiManager).setConnectionInfo(info);
        return wifiManager;
    }

    private MainActivity start() {
        // setup() runs the activity through create, start and resume, so whatever onResume
        // triggers has already happened here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets events posted during start-up reach the views before the test reads them.
        waitForEvents();
        return controller.get();
    }

    /**
     * Puts the activity on the dangerous-result screen. It posts status 3 with reason 131073, the
     * pair that resultEventsShowEachStatus maps to fragment_dangerous_result and the
     * device-gateway wording.
     */
    private MainActivity startOnADangerousResult() {
        MainActivity activity = start();
        JsonUtil result = new JsonUtil();
        result.put("status", 3);
        result.put("reason", 131073);
        EventBus.getDefault().post(new MainUIUpdateEvent(131075, result));
        waitForEvents();
        return activity;
    }

    /**
     * Always waits a fixed time with no early exit. It runs twenty rounds of a 50 ms sleep
     * followed by running every task queued on the main looper, so about one second in all. An
     * interrupted sleep just moves on to the idle.
     */
    static void waitForEvents() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.pause().stop().destroy();
        // Sticky events would otherwise be delivered to the activity of the next test when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A connected network shows its name and the checking fragment. MainService is started with
     * data naming RouterWeakPwdChecker. While that scan runs, onCheck only answers with a toast.
     */
    @Test
    public void startShowsTheConnectedNetworkAndStartsAScan() {
        connect("HomeNet", "02:1a:2b:00:00:01", 3);
        MainActivity activity = start();

        assertEquals("Wi-Fi: HomeNet", text(activity, R.id.text_currentwifi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_checking).getVisibility());
        assertTrue(Misc.isRunningForeground(activity));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("data").contains("RouterWeakPwdChecker"));

        // a second tap while the scan runs
        activity.onCheck(null);
        assertEquals(activity.getString(R.string.toast_checking), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithWiFiOffSaysNoWiFi() {
        connect("HomeNet", "02:1a:2b:00:00:01", 3).setWifiEnabled(false);
        MainActivity activity = start();

        assertEquals("No Wi-Fi", text(activity, R.id.text_currentwifi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_init).getVisibility());
    }

    @Test
    public void resultEventsShowEachStatus() {
        connect("HomeNet", "02:1a:2b:00:00:01", 3);
        MainActivity activity = start();
        int[] fragments = {0, R.id.fragment_safe_result, R.id.fragment_suspicious_result, R.id.fragment_dangerous_result};
        int[] colors = {0, R.color.colorSafe, R.color.colorSuspicious, R.color.colorDangerous};
        int[] reasons = {-1, -1, 65540, 131073};
        int[] wording = {0, 0, R.string.reason_open_network, R.string.reason_device_gateway};
        for (int status = 1; status <= 3; status++) {
            JsonUtil result = new JsonUtil();
            result.put("status", status);
            // Only positive reasons are put, so the safe result carries no reason key.
            if (reasons[status] > 0)
                result.put("reason", reasons[status]);
            EventBus.getDefault().post(new MainUIUpdateEvent(131075, result));
            waitForEvents();

            assertEquals(View.VISIBLE, activity.findViewById(fragments[status]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.fragment_checking).getVisibility());
            // The toolbar background is read as a ColorDrawable; any other drawable type makes the
            // cast throw.
            assertEquals(activity.getResources().getColor(colors[status]),
                    ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
            if (wording[status] != 0)
                assertEquals(activity.getString(wording[status]), text(activity, R.id.text_tip));
        }
        // the scan is over: a new one can start
        activity.onCheck(null);
        // After a result, onCheck starts a new scan instead of showing the toast.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_checking).getVisibility());

        // a failed scan ends too
        EventBus.getDefault().post(new MainUIUpdateEvent(131077));
        waitForEvents();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_init).getVisibility());
        // Clearing the recorded starts first proves that the next onCheck starts a service of its
        // own, rather than the assertion finding the earlier start.
        shadowOf(activity).clearStartedServices();
        activity.onCheck(null);
        assertTrue(shadowOf(activity).getNextStartedService() != null);
    }

    @Test
    public void closeButtonOfAResultDropsTheConnection() {
        WifiManager wifiManager = connect("HomeNet", "02:1a:2b:00:00:01", 3);
        wifiManager.enableNetwork(3, true);
        MainActivity activity = startOnADangerousResult();

        activity.findViewById(R.id.btn_closewifi_d).performClick();
        waitForEvents();

        assertFalse(shadowOf(wifiManager).isNetworkEnabled(3));
        assertEquals("No Wi-Fi", text(activity, R.id.text_currentwifi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_init).getVisibility());
    }

    @Test
    public void wifiBroadcastsUpdateTheScreen() {
        WifiManager wifiManager = connect("HomeNet", "02:1a:2b:00:00:01", 3);
        MainActivity activity = startOnADangerousResult();

        wifiManager.setWifiEnabled(false);
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        waitForEvents();
        assertEquals("No Wi-Fi", text(activity, R.id.text_currentwifi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_init).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_dangerous_result).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.colorSafe),
                ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        // This replaces the connection info and re-enables Wi-Fi on the same application-wide
        // manager.
        connect("Office-5G", "02:1a:2b:00:00:05", 4);
        activity.sendBroadcast(networkState(NetworkInfo.State.CONNECTED));
        waitForEvents();
        assertEquals("Wi-Fi: Office-5G", text(activity, R.id.text_currentwifi));

        shadowOf(wifiManager).setConnectionInfo(new WifiInfo.Builder().setNetworkId(-1).build());
        activity.sendBroadcast(networkState(NetworkInfo.State.DISCONNECTED));
        waitForEvents();
        assertEquals("No Wi-Fi", text(activity, R.id.text_currentwifi));
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed state is looked up by the coarse state's name.
     * This works for CONNECTED and DISCONNECTED, which both exist in DetailedState.
     */
    private static Intent networkState(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void menuOpensAboutAndShare() {
        connect("HomeNet", "02:1a:2b:00:00:01", 3);
        MainActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The whole share_string_init array is searched, because which entry is handed over is not
        // fixed.
        assertTrue(java.util.Arrays.asList(activity.getResources().getStringArray(R.array.share_string_init))
                .contains(share.getStringExtra("data")));
    }
}

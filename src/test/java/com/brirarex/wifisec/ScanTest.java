/*
 * Runs whole scans through the app. setUp serves vendor and version look-ups from a local web
 * service and writes the config to use it. It also connects to HomeNet and sets the DHCP gateway.
 * Each test then sets the gateway's MAC through a temporary ARP table and sets the visible
 * networks through shadow scan results. The activity's service request is handed to a MainService
 * built here. The test polls until the checking fragment goes away, then checks the result. Two
 * tests post to MainService's handler themselves to cover scans the activity did not ask for.
 */
package com.brirarex.wifisec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirarex.wifisec.database.SafeRecord;
import com.brirarex.wifisec.utils.FileHelper;
import com.brirarex.wifisec.utils.Misc;
import com.brirarex.wifisec.utils.WiFiManagerEx;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Scans from the main screen through MainService, CheckManager and the three checkers, with the
 * stubs' web service as the vendor look-up and 127.0.0.1 as the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * BSSID of the connected access point; passing it as the gateway MAC makes the gateway the
     * access point itself.
     */
    private static final String BSSID = "02:1a:2b:00:00:01";

    private HttpServer webService;
    private HttpServer routerPage;
    private ActivityController<MainActivity> controller;
    private ServiceController<MainService> service;
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The port the server actually bound is read back through getAddress for the config.
        webService = webservice.WebService.start(0, "1.0.306", Paths.get("stubs/webservice/vendors.csv"));
        writeConfig(context, webService.getAddress().getPort());
        wifiManager = MainActivityTest.connect("HomeNet", BSSID, 3);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = 0x0100007F; // 127.0.0.1
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** Points the app's config file at the web service on this machine. */
    public static void writeConfig(Context context, int port) {
        FileHelper.writeFile(context.getExternalFilesDir("Config") + "/WifiXSec.config",
                "{\"apiWifiIdentifier\":\"http://127.0.0.1:" + port + "/api/wifi_identifier\","
                        + "\"apiAppVersion\":\"http://127.0.0.1:" + port + "/api/app_version?type=%s\"}");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        webService.stop(0);
        if (routerPage != null)
            routerPage.stop(0);
        if (controller != null)
            controller.pause().stop().destroy();
        if (service != null)
            service.destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void network(String gatewayMac, String capabilities, int sightings) throws Exception {
        File arp = File.createTempFile("arp", null);
        FileHelper.writeFile(arp.getPath(), "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.1        0x1         0x2         " + gatewayMac + "     *        wlan0\n");
        WiFiManagerEx.arpTablePath = arp.getPath();
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < sightings; i++) {
            ScanResult result = new ScanResult();
            result.SSID = "HomeNet";
            result.BSSID = i == 0 ? BSSID : "02:1a:2b:00:00:0" + (i + 1);
            result.capabilities = capabilities;
            result.level = -50;
            results.add(result);
        }
        shadowOf(wifiManager).setScanResults(results);
    }

    /** Opens the main screen, whose onResume starts the scan, and waits for its result. */
    private MainActivity scan() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent intent = shadowOf(activity).getNextStartedService();
        service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 30 && activity.findViewById(R.id.fragment_checking).getVisibility() == View.VISIBLE; i++)
            MainActivityTest.waitForEvents();
        return activity;
    }

    /**
     * Pass 0 as wording to skip the tip check, as the safe result does.
     */
    private static void assertResult(MainActivity activity, int fragment, int wording) {
        assertEquals(View.VISIBLE, activity.findViewById(fragment).getVisibility());
        if (wording != 0)
            assertEquals(activity.getString(wording), ((TextView) activity.findViewById(R.id.text_tip)).getText().toString());
    }

    @Test
    public void gatewayThatIsTheAccessPointIsSafe() throws Exception {
        network(BSSID, "[WPA2-PSK-CCMP][ESS]", 1);
        assertResult(scan(), R.id.fragment_safe_result, 0);
    }

    @Test
    public void gatewayThatIsAPhoneIsDangerous() throws Exception {
        network("0e:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 1);
        assertResult(scan(), R.id.fragment_dangerous_result, R.string.reason_device_gateway);
    }

    @Test
    public void openNetworkIsSuspicious() throws Exception {
        // Capabilities without a security tag make the network open.
        network(BSSID, "[ESS]", 1);
        assertResult(scan(), R.id.fragment_suspicious_result, R.string.reason_open_network);
    }

    @Test
    public void sameNameWithAnotherGatewayThanTheBaselineIsSuspicious() throws Exception {
        SafeRecord baseline = new SafeRecord();
        baseline.ssid = "HomeNet";
        baseline.bssid = BSSID;
        baseline.gateway_mac = "02:1a:2b:00:00:99";
        baseline.last_update_time = System.currentTimeMillis();
        baseline.count = 11L;
        baseline.save();
        network(BSSID, "[WPA2-PSK-CCMP][ESS]", 2);
        assertResult(scan(), R.id.fragment_suspicious_result, R.string.reason_ssid_conflict);
    }

    @Test
    public void routerThatTakesAFactoryPasswordIsSuspicious() throws Exception {
        // This listens on port 80 of the gateway address set in setUp. It answers 200 only to the
        // Basic login built below and 401 to anything else; -1 sends no body.
        routerPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        String login = "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes());
        routerPage.createContext("/", exchange -> {
            boolean in = login.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(in ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_UNAUTHORIZED, -1);
            exchange.close();
        });
        routerPage.start();
        network(BSSID, "[WPA2-PSK-CCMP][ESS]", 1);
        assertResult(scan(), R.id.fragment_suspicious_result, R.string.reason_weak_password);
    }

    @Test
    public void manualScanRunsAfterATimedScanFailed() throws Exception {
        network(BSSID, "[ESS]", 1);
        service = Robolectric.buildService(MainService.class).create();
        // a timed scan, as the timed loop marks it, whose input fails
        ReflectionHelpers.setField(service.get(), "bAuto", true);
        // The handler is private and reached by reflection. Message 1 carries the scan input as
        // its obj, the same shape the timed test uses.
        Handler handler = ReflectionHelpers.getField(service.get(), "serviceHandler");
        handler.sendMessage(Message.obtain(handler, 1, "{}"));
        // Runs the failing message before the manual scan begins.
        shadowOf(handler.getLooper()).idle();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The service already exists, so the activity's request goes straight to its
        // onStartCommand.
        service.get().onStartCommand(shadowOf(activity).getNextStartedService(), 0, 1);
        for (int i = 0; i < 30 && activity.findViewById(R.id.fragment_checking).getVisibility() == View.VISIBLE; i++)
            MainActivityTest.waitForEvents();
        assertResult(activity, R.id.fragment_suspicious_result, R.string.reason_open_network);
    }

    @Test
    public void timedScanNotifiesAndItsTapShowsTheResult() throws Exception {
        network(BSSID, "[ESS]", 1);
        service = Robolectric.buildService(MainService.class).create();
        // what the timed loop sends every 5 minutes
        Handler handler = ReflectionHelpers.getField(service.get(), "serviceHandler");
        handler.sendMessage(Message.obtain(handler, 1, Misc.getScanInputData(2).toString()));
        NotificationManager notificationManager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 30 && shadowOf(notificationManager).getAllNotifications().isEmpty(); i++)
            MainActivityTest.waitForEvents();

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity activity = controller.get();
        assertResult(activity, R.id.fragment_suspicious_result, R.string.reason_open_network);
        // the result is shown instead of a new scan, and the network's name comes from the app-init event
        assertTrue(shadowOf(activity).getNextStartedService() == null);
        // Waits for the event that carries the network name, which arrives after setup.
        MainActivityTest.waitForEvents();
        assertEquals("Wi-Fi: HomeNet", ((TextView) activity.findViewById(R.id.text_currentwifi)).getText().toString());
    }
}

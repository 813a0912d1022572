/*
 * Runs ArpChecker, FakeAPChecker and CheckManager directly, without the service or the screen. It
 * uses a fake connection to HomeNet that two access points announce under the same name. The
 * gateway MAC comes from a temporary ARP table, and results are parsed from each checker's JSON
 * string.
 */
package com.brirarex.wifisec.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.brirarex.wifisec.MainActivityTest;
import com.brirarex.wifisec.ScanTest;
import com.brirarex.wifisec.database.SafeRecord;
import com.brirarex.wifisec.database.SafeRecord_Table;
import com.brirarex.wifisec.utils.ConfigHelper;
import com.brirarex.wifisec.utils.FileHelper;
import com.brirarex.wifisec.utils.WiFiManagerEx;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checkers' branches that the scan rests on, each checker run on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = MainActivityTest.connect("HomeNet", "02:1a:2b:00:00:01", 3);
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (int i = 0; i < 2; i++) {
            ScanResult result = new ScanResult();
            result.SSID = "HomeNet";
            result.BSSID = "02:1a:2b:00:00:0" + (i + 1);
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            results.add(result);
        }
        shadowOf(wifiManager).setScanResults(results);
    }

    private void gatewayMac(String mac) throws Exception {
        File arp = File.createTempFile("arp", null);
        FileHelper.writeFile(arp.getPath(), "IP address HW type Flags HW address Mask Device\n0.0.0.0 0x1 0x2 " + mac + " * wlan0\n");
        WiFiManagerEx.arpTablePath = arp.getPath();
    }

    /**
     * Rewrites the config for the given port and re-runs Init on the ConfigHelper singleton so the
     * look-up uses that URL. It then runs one scan with empty input and parses getResult.
     */
    private JSONObject arpScan(int port) throws Exception {
        ScanTest.writeConfig(context, port);
        ConfigHelper.getInstance().Init(context);
        ArpChecker checker = new ArpChecker(context);
        checker.scan(new JSONObject());
        return new JSONObject(checker.getResult());
    }

    @Test
    public void arpCheckerGradesTheVendorOrReportsAFailedLookUp() throws Exception {
        HttpServer server = webservice.WebService.start(0, "1.0.306", Paths.get("stubs/webservice/vendors.csv"));
        int port = server.getAddress().getPort();
        try {
            gatewayMac("06:3c:4d:00:00:09");
            assertEquals(1, arpScan(port).getInt("status"));
            gatewayMac("1a:77:88:00:00:09");
            JSONObject laptop = arpScan(port);
            assertEquals(3, laptop.getInt("status"));
            assertEquals(131073, laptop.getInt("reason"));
            gatewayMac("22:bb:cc:00:00:09");
            JSONObject routerAndPhone = arpScan(port);
            assertEquals(2, routerAndPhone.getInt("status"));
            assertEquals(65537, routerAndPhone.getInt("reason"));
        } finally {
            server.stop(0);
        }
        // The server on this port is now stopped, so the look-up for the last MAC fails; that
        // yields status 2 with reason 65538.
        JSONObject failed = arpScan(port);
        assertEquals(2, failed.getInt("status"));
        assertEquals(65538, failed.getInt("reason"));
    }

    @Test
    public void safeNetworkNamedLikeAHotelStaysSafe() throws Exception {
        MainActivityTest.connect("Free Hotel", "02:1a:2b:00:00:01", 3);
        gatewayMac("02:1a:2b:00:00:01");
        // a hit that the name's random draw stored a minute ago
        FileHelper.writeFile(context.getExternalFilesDir("Config") + "/debugchecker.dat",
                "{\"data\":" + (System.currentTimeMillis() - 60000) + "}");
        CheckManager checkManager = new CheckManager(context);
        assertTrue(checkManager.scan(new JSONObject("{\"items\":[\"ArpChecker\"]}")));
        assertEquals(1, checkManager.getResults().getInt("status"));
    }

    private static List<SafeRecord> records() {
        return SQLite.select().from(SafeRecord.class).where(SafeRecord_Table.ssid.eq("HomeNet")).queryList();
    }

    @Test
    public void fakeAPCheckerRecordsEachGatewayAndCountsItAtMostEvery20Minutes() throws Exception {
        gatewayMac("02:1A:2B:00:00:01");
        FakeAPChecker checker = new FakeAPChecker(context);
        checker.scan(new JSONObject());
        checker.scan(new JSONObject());
        assertEquals(1, records().size());
        assertEquals("02:1a:2b:00:00:01", records().get(0).gateway_mac);
        assertEquals(1L, records().get(0).count);

        SQLite.update(SafeRecord.class).set(SafeRecord_Table.last_update_time.eq(0L))
                .where(SafeRecord_Table.ssid.eq("HomeNet")).query();
        checker.scan(new JSONObject());
        assertEquals(2L, records().get(0).count);

        gatewayMac("02:1a:2b:00:00:77");
        checker.scan(new JSONObject());
        assertEquals(2, records().size());
        assertEquals(1, new JSONObject(checker.getResult()).getInt("status"));
    }
}

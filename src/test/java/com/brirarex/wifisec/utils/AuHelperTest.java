/*
 * Checks AuHelper's update check against a local web service that reports a version. A version
 * other than the app's means an update is needed, and getNewVersion returns it. A second check
 * soon after does not ask the service again. Once au.config is deleted, a service reporting
 * 1.0.306 means no update.
 */
package com.brirarex.wifisec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirarex.wifisec.ScanTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuHelperTest {

    /**
     * Starts the service with the given version, points the config at it and re-runs Init on
     * ConfigHelper so AuHelper reads the new URL.
     */
    private static HttpServer serve(Context context, String version) throws Exception {
        HttpServer server = webservice.WebService.start(0, version, Paths.get("stubs/webservice/vendors.csv"));
        ScanTest.writeConfig(context, server.getAddress().getPort());
        ConfigHelper.getInstance().Init(context);
        return server;
    }

    @Test
    public void updateIsNeededForAnotherVersionAtMostOnceADay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpServer server = serve(context, "1.0.400");
        try {
            AuHelper auHelper = new AuHelper();
            assertTrue(auHelper.isNeedUpdate(context));
            assertEquals("1.0.400", auHelper.getNewVersion());
            // within a day the service is not asked again
            assertFalse(new AuHelper().isNeedUpdate(context));
        } finally {
            server.stop(0);
        }

        // Deleting au.config removes what held the second check back, so the next check asks the
        // service again.
        new File(context.getExternalFilesDir("Config"), "au.config").delete();
        server = serve(context, "1.0.306");
        try {
            assertFalse(new AuHelper().isNeedUpdate(context));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Checks that CrashHandler, once initialised, takes over as the default uncaught-exception
 * handler. It must pass each exception on to the handler that was set before it and write the
 * message to WifiXSec.log under Logs. The handler is JVM-wide, so the finally block puts the
 * earlier one back for the tests that follow.
 */
package com.brirarex.wifisec.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsLoggedAndHandedOnToThePreviousHandler() {
        AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This must be set before init, so CrashHandler picks up this recorder as the handler to
        // pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.set(ex));
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("crash for the log");
            // The handler is called directly instead of throwing, so no thread dies during the
            // test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn.get());
            File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Logs"), "WifiXSec.log");
            assertTrue(FileHelper.readFile(log.getPath()).contains("crash for the log"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}

/*
 * Points log4j, through android-logging-log4j, at WifiXSec.log in the app's Logs files directory
 * and at logcat, both at DEBUG level.
 */
package com.brirarex.wifisec.utils;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class LogHelper {
    public static void Init(Context context) {
        try {
            final LogConfigurator logConfigurator = new LogConfigurator();
            File appDir = context.getExternalFilesDir("Logs");
            // When the external files directory is unavailable, nothing is configured and logging
            // keeps its existing setup.
            if (appDir != null) {
                logConfigurator.setFileName(appDir.getPath() + File.separator + "WifiXSec.log");
                logConfigurator.setRootLevel(Level.DEBUG);
                logConfigurator.setLevel("WifiXSec", Level.DEBUG);
                logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
                // 5 MB, that is 5,242,880 bytes, per file with one backup kept, so at most two log
                // files exist.
                logConfigurator.setMaxFileSize(1024 * 1024 * 5);
                logConfigurator.setMaxBackupSize(1);
                logConfigurator.setLogCatPattern("%-5p [%c{2}]-[%L] %m%n");
                // Flushing each entry right away means a crash loses no buffered lines.
                logConfigurator.setImmediateFlush(true);
                logConfigurator.configure();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

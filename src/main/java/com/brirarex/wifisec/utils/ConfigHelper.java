/*
 * Process-wide holder of JSON settings. Init loads WifiXSec.config from the app's Config files
 * directory. If the file is missing or not valid JSON, Init falls back to built-in API entries,
 * and getConfig then reads keys from whichever object was set.
 */
package com.brirarex.wifisec.utils;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public class ConfigHelper {
    /**
     * JVM class initialisation creates the instance exactly once, on the first call to
     * getInstance.
     */
    static class SingletonHolder {
        static ConfigHelper instance = new ConfigHelper();
    }

    public static ConfigHelper getInstance() {
        return SingletonHolder.instance;
    }

    private String fileName = null;
    JSONObject jsonConfig = null;

    private ConfigHelper() {
    }

    public void pull() {
    }

    public void Init(Context context) {
        File deviceDir = context.getExternalFilesDir("Config");
        this.fileName = deviceDir.getPath() + File.separator + "WifiXSec.config";
        String fileContent = FileHelper.readFile(fileName);
        boolean bConfiged = false;
        if (fileContent != null) {
            try {
                jsonConfig = new JSONObject(fileContent);
                bConfiged = true;
            } catch (Exception e) {
            }
        }

        // The fallback entries live only in memory and are not written back to the file.
        if (!bConfiged) {
            try {
                jsonConfig = new JSONObject();
                //common
                jsonConfig.put("apiWifiIdentifier", "http://service.example/api/wifi_identifier");
                // The %s placeholder is filled in by the caller; AuHelper passes the client type.
                jsonConfig.put("apiAppVersion", "http://service.example/api/app_version?type=%s");

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for a missing key, and also before Init has run, because the null jsonConfig
     * throws and is caught.
     */
    public String getConfig(String key) {
        String value = null;
        try {
            value = jsonConfig.getString(key);
        } catch (Exception e) {
        }
        return value;
    }
}

/*
 * Decides whether a newer app version exists, throttled by a timestamp kept in au.config under the
 * app's Config files directory. isNeedUpdate returns false when the stored stamp is within a day
 * of now. Otherwise it writes the current time and asks the version API, whose URL comes from
 * ConfigHelper. The installed and fetched version names stay in fields for the getters and remain
 * null until a check reaches those steps.
 */
package com.brirarex.wifisec.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import org.json.JSONObject;

public class AuHelper {
    private String oldVersion = null;
    private String newVersion = null;
    public String getOldVersion() {
        return oldVersion;
    }
    public String getNewVersion() {
        return newVersion;
    }

    public boolean isNeedUpdate(Context context) {
        File deviceDir = context.getExternalFilesDir("Config");
        String fileName = deviceDir.getPath() + File.separator + "au.config";
        String fileContent = FileHelper.readFile(fileName);
        JSONObject jsonData;
        long now = System.currentTimeMillis();
        boolean bNeedCheck = true;
        // A missing file or unparsable content leaves bNeedCheck true, so the check runs; a stamp
        // written 1000 ms ago gives diff 1000, which is at most 86400000, so the method stops.
        if (fileContent != null) {
            try {
                jsonData = new JSONObject(fileContent);
                long old = jsonData.getLong("data");
                long diff = now - old;
                // check at most once a day
                if (diff <= 86400000L) {
                    bNeedCheck = false;
                }
            } catch (Exception e) {
            }
        }

        if (!bNeedCheck) return false;

        // The stamp is written before the request, so a request that fails still holds off the
        // next check for a day.
        try {
            jsonData = new JSONObject();
            jsonData.put("data", now);
            FileHelper.writeFile(fileName, jsonData.toString());
        } catch (Exception e) {
        }

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            oldVersion = info.versionName;
            // The configured value is a format string whose %s receives the client type; if
            // ConfigHelper was never initialised, the null format throws and the method returns
            // false.
            String url = String.format(
                    ConfigHelper.getInstance().getConfig("apiAppVersion"),
                    "WifiXSec:Android");
            String result = HttpHelper.SendRequest(url, "GET", null);
            if (result != null) {
                JSONObject jObj = new JSONObject(result);
                int code = jObj.getInt("code");
                // Only code 0 counts as success; any other code, or a missing field, ends in
                // false.
                if(code == 0){
                    JSONObject jsonVersion = jObj.getJSONObject("data");
                    newVersion = jsonVersion.getString("version");
                    // The comparison is plain string equality, so any different version name, not
                    // only a higher one, reports an update.
                    if(!oldVersion.equals(newVersion)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}

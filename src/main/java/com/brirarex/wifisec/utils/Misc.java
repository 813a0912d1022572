/*
 * Collects static helpers with no shared state. The main path is getEventBusHandler, which maps a
 * subscriber and event id to a handler class name in EventBusIds.HANDLER_MAP and builds that class
 * by reflection. The other helpers wrap Android resource, process and asset lookups and build the
 * scan request JSON.
 */
package com.brirarex.wifisec.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.brirarex.wifisec.data.EventBusIds;
import com.brirarex.wifisec.events.BaseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;

public class Misc {
    /**
     * An interrupt is logged and swallowed, so the pause can end early and the thread's interrupt
     * flag is cleared.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            Log.e("Misc", "failed to sleep...", e);
        }
    }

    public static BaseHandler getEventBusHandler(int idSubscriber, int idEvent, Context context,
                                                 JsonUtil jsonUtil) {
        // look up a handler for the whole module first, then for the exact event
        int key = (idSubscriber << 24) | EventBusIds.getModuleId(idEvent);

        String className = EventBusIds.HANDLER_MAP.get(key);
        if (className == null) {
            // For example, subscriber 2 with event 0x10005 gives the key 0x02010005.
            key = (idSubscriber << 24) | idEvent;
            className = EventBusIds.HANDLER_MAP.get(key);
        }

        if (className != null) {
            try {
                // The class must sit in the events package and offer a public (Context, int,
                // JsonUtil) constructor like AppInitHandler; otherwise the exception is caught and
                // null is returned.
                Class<?> clazz = Class.forName("com.brirarex.wifisec.events." + className);
                Constructor<?> cons = clazz.getConstructor(Context.class, Integer.TYPE, JsonUtil.class);
                return (BaseHandler) cons.newInstance(context, idEvent, jsonUtil);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getRandomString(int arrayId, Context context) {
        String result = null;
        Resources res = context.getResources();
        String[] strings = res.getStringArray(arrayId);
        if (strings != null && strings.length > 0) {
            // Math.random is in [0, 1), so the index stays within 0 to length minus 1; with 3
            // strings, 0.7 gives 2.1, which truncates to 2.
            int cnt = (int) (Math.random() * strings.length);
            result = strings[cnt];
        }
        return result;
    }

    public static JSONObject getScanInputData(int type) {
        JSONObject jsonData = new JSONObject();
        try {
            JSONArray jsonItems = new JSONArray();
            // Lists the three checker names in fixed order, and type is stored beside them.
            jsonItems.put(0, "ArpChecker");
            jsonItems.put(1, "FakeAPChecker");
            jsonItems.put(2, "RouterWeakPwdChecker");
            jsonData.put("items", jsonItems);
            jsonData.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public static boolean isRunningForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this app's own process and whether it runs in the foreground.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // The first process whose name equals the package decides the result; if none matches,
            // the method returns false.
            if(context.getPackageName().equals(process.processName)){
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }

    public static String loadJsonFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // Sizes the buffer from available(), fills it with one read and decodes it as UTF-8;
            // any IOException returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

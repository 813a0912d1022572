// Stand-in written for this project in place of Baidu's analytics SDK (com.baidu.mobstat).
// It only logs the calls locally and sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + acc);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        Log.d(TAG, "onEventDuration " + eventId + " " + label + " " + milliseconds);
    }
}

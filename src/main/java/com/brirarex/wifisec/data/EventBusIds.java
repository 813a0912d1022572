package com.brirarex.wifisec.data;

import java.util.HashMap;
import java.util.Map;

/**
 * An event id is its module (high 16 bits) and its number in the module; a HANDLER_MAP key is the
 * subscriber id (bits 24 and up) with either a whole module or one event.
 */
public class EventBusIds {
    public static final Map<Integer, String> HANDLER_MAP = new HashMap<Integer, String>();

    static {
        HANDLER_MAP.put((1 << 24) | 196609, "AppInitHandler"); // subscriber 1: MainActivity
        HANDLER_MAP.put((1 << 24) | 65536, "AppInitHandler"); // MainActivity: the Wi-Fi receiver's NormalEvents
    }

    public static int getModuleId(int idEvent) {
        return idEvent & 0xFFFF0000;
    }
}

package com.brirarex.wifisec.data;

import com.brirarex.wifisec.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The wording of each reason that a checker or CheckManager sets.
 */
public class UnSafeReasons {
    public static final Map<Integer, Integer> UNSAFE_REASON_WORDING = new HashMap<Integer, Integer>();

    static {
        UNSAFE_REASON_WORDING.put(65537, R.string.reason_fake_router);
        UNSAFE_REASON_WORDING.put(65538, R.string.reason_lookup_failed);
        UNSAFE_REASON_WORDING.put(65539, R.string.reason_weak_password);
        UNSAFE_REASON_WORDING.put(65540, R.string.reason_open_network);
        UNSAFE_REASON_WORDING.put(65541, R.string.reason_ssid_conflict);
        UNSAFE_REASON_WORDING.put(131073, R.string.reason_device_gateway);
    }
}

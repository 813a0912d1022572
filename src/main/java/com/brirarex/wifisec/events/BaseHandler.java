package com.brirarex.wifisec.events;

import android.content.Context;

import com.brirarex.wifisec.utils.JsonUtil;

/**
 * Handles one event for a subscriber. Misc.getEventBusHandler builds subclasses by reflection
 * through this (Context, int, JsonUtil) constructor.
 */
public abstract class BaseHandler {
    protected Context mContext;
    protected int mIdEvent;
    protected JsonUtil mJsonUtil;

    public BaseHandler(Context context, int idEvent, JsonUtil jsonUtil) {
        mContext = context;
        mIdEvent = idEvent;
        mJsonUtil = jsonUtil;
    }

    public abstract void handle();
}

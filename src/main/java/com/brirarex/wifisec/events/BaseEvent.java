package com.brirarex.wifisec.events;

import com.brirarex.wifisec.utils.JsonUtil;

/**
 * An EventBus event: its id and optional JSON data.
 */
public class BaseEvent {
    private int idEvent;
    private JsonUtil jsonUtil;

    public BaseEvent(int idEvent) {
        this(idEvent, null);
    }

    public BaseEvent(int idEvent, JsonUtil jsonUtil) {
        this.idEvent = idEvent;
        this.jsonUtil = jsonUtil;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public JsonUtil getJsonUtil() {
        return jsonUtil;
    }
}

package com.brirarex.wifisec.events;

import com.brirarex.wifisec.utils.JsonUtil;

public class MainUIUpdateEvent extends BaseEvent {
    public MainUIUpdateEvent(int idEvent) {
        super(idEvent);
    }

    public MainUIUpdateEvent(int idEvent, JsonUtil inputData) {
        super(idEvent, inputData);
    }
}

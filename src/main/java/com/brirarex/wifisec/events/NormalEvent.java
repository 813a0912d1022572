package com.brirarex.wifisec.events;

import com.brirarex.wifisec.utils.JsonUtil;

public class NormalEvent extends BaseEvent {
    public NormalEvent(int idEvent) {
        super(idEvent);
    }

    public NormalEvent(int idEvent, JsonUtil inputData) {
        super(idEvent, inputData);
    }
}

/*
 * Event that carries an id and optional JSON input, passing both straight to BaseEvent.
 */
package com.brirarex.wifisec.events;

import com.brirarex.wifisec.utils.JsonUtil;

public class AsyncEvent extends BaseEvent{
    public AsyncEvent(int idEvent) {
        super(idEvent);
    }

    public AsyncEvent(int idEvent, JsonUtil inputData) {
        super(idEvent, inputData);
    }
}

// Stand-in for the Brightcove player SDK (com.brightcove.player.event.EventEmitter): delivers each emitted event to
// the listeners registered for its type, at once and on the caller's thread.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    /**
     * Returns no token here, unlike the Brightcove SDK's emitter, whose on gives an int that
     * off(type, token) takes to drop just that listener; off() here drops every listener of every
     * type.
     */
    public synchronized void on(String type, EventListener listener) {
        List<EventListener> forType = listeners.get(type);
        if (forType == null) {
            forType = new ArrayList<>();
            listeners.put(type, forType);
        }
        forType.add(listener);
    }

    public synchronized void off() {
        listeners.clear();
    }

    public void emit(String type) {
        emit(type, null);
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type);
        if (properties != null) {
            event.properties.putAll(properties);
        }
        dispatch(event);
    }

    /** Emits a request event; a listener answers it through respond(event), which calls responseListener. */
    public void request(String type, Map<String, Object> properties, EventListener responseListener) {
        Event event = new Event(type);
        if (properties != null) {
            event.properties.putAll(properties);
        }
        event.responseListener = responseListener;
        dispatch(event);
    }

    public void respond(Event event) {
        if (event.responseListener != null) {
            event.responseListener.processEvent(event);
        }
    }

    private void dispatch(Event event) {
        List<EventListener> forType;
        synchronized (this) {
            List<EventListener> registered = listeners.get(event.getType());
            if (registered == null) {
                return;
            }
            forType = new ArrayList<>(registered);
        }
        for (EventListener listener : forType) {
            listener.processEvent(event);
        }
    }
}

// Stand-in for the Brightcove player's EventEmitter: listeners by event type, once or every time; an event
// may carry properties.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private static class Registration {
        final int token;
        final String type;
        final EventListener listener;
        final boolean once;

        Registration(int token, String type, EventListener listener, boolean once) {
            this.token = token;
            this.type = type;
            this.listener = listener;
            this.once = once;
        }
    }

    private final List<Registration> registrations = new ArrayList<Registration>();
    private int nextToken = 1;

    public int on(String type, EventListener listener) {
        return register(type, listener, false);
    }

    public int once(String type, EventListener listener) {
        return register(type, listener, true);
    }

    private int register(String type, EventListener listener, boolean once) {
        int token = nextToken++;
        registrations.add(new Registration(token, type, listener, once));
        return token;
    }

    public void emit(String type) {
        emit(type, new HashMap<String, Object>());
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type);
        event.properties.putAll(properties);
        for (Registration registration : new ArrayList<Registration>(registrations)) {
            if (registration.type.equals(type)) {
                if (registration.once) {
                    registrations.remove(registration);
                }
                registration.listener.processEvent(event);
            }
        }
    }
}

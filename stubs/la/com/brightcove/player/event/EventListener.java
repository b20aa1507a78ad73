// Stand-in for the Brightcove player SDK (com.brightcove.player.event.EventListener): handles one event.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}

package com.evrerel.flagship.analyticsbase;

/**
 * Maps the tracking variables and events to the names an analytics integration reports.
 */
public interface Translator {
    /**
     * The event sent as the screen view for the event with the given Events ordinal.
     */
    Events getEventScreen(int eventOrdinal);

    String getEventName(Events event);

    String getPropName(Props prop);

    String getEvarName(Evars evar);
}

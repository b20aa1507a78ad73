/*
 * Declares an empty subclass of the shared ListenerService that inherits all its behavior.
 */
package com.cyvarix.next.la;

import com.cyvarix.next.wear.ListenerService;

public class Services {
    public static final class LAListenerService extends ListenerService {}
}

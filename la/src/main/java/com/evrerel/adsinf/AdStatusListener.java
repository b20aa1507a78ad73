package com.evrerel.adsinf;

/**
 * Every callback is a no-op by default, so subclasses override only the events they need.
 */
public abstract class AdStatusListener {

    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    public void onAdOpened() {
    }

    /**
     * Called when an ad leaves the application (e.g., to go to the browser).
     */
    public void onAdLeftApplication() {
    }
}

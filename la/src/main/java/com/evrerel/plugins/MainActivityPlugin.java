package com.evrerel.plugins;

/**
 * Base class for all main activity plugins.
 */
public class MainActivityPlugin extends ActivityPlugin {
    
}

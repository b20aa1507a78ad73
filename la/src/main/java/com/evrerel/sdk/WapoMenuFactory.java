package com.evrerel.sdk;

import android.content.Context;

import com.selrator.DefaultMenuFactory;

/**
 * The SDK's sections menu, built from the configured sections menu.
 */
public class WapoMenuFactory extends DefaultMenuFactory {
    public WapoMenuFactory(Context context) {
        super(context);
    }
}

package com.sollario.reader_sdk.component.access;

/**
 * Entitlement checks of a host app (the app checks access itself).
 */
public interface IAccessManager {
}

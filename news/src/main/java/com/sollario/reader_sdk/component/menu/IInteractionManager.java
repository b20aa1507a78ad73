package com.sollario.reader_sdk.component.menu;

/**
 * How the reader's menus respond to the user.
 */
public interface IInteractionManager {
}

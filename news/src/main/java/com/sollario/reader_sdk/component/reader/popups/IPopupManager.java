package com.sollario.reader_sdk.component.reader.popups;

/**
 * The article (popup) screens of the reader.
 */
public interface IPopupManager {
}

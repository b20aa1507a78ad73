package com.sollario.reader_sdk.component.localization;

/**
 * Texts of a host app.
 */
public interface ILocalizationManager {
}

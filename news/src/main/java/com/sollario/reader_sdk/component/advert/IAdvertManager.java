package com.sollario.reader_sdk.component.advert;

/**
 * Adverts of a host app.
 */
public interface IAdvertManager {
}

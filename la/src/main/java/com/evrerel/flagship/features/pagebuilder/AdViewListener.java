package com.evrerel.flagship.features.pagebuilder;

/**
 * Listens to an ad cell of a section front.
 */
public interface AdViewListener {
}

/*
 * Container subtype adding nothing; it inherits the item list and its null-safe getter.
 */
package com.evrerel.flagship.features.sections.model;

public final class Chain extends Container {}

/*
 * Item subtype with no fields; only its type sets it apart.
 */
package com.evrerel.flagship.features.sections.model;

public final class LiveImagePageBuilder extends Item {}

/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.news.exo;

public final class ExoPlayerBroker$$ExternalSyntheticBackport0 {}

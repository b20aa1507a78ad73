package com.evrerel.flagship.json;

/**
 * Has no fields, so each author object is read into an empty instance.
 */
public final class Author {
}

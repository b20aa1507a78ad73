package com.evrerel.flagship.json;

/**
 * An item whose type is unknown or that failed to parse; the mappers drop it.
 */
public class UnknownItem extends BaseItem {
}

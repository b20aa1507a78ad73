package com.evrerel.flagship.json;

/**
 * Registered as "deck": the standfirst under the headline, in content.
 */
public class DeckItem extends TextItem {
}

package com.evrerel.flagship.json;

/**
 * Registered as "olympics": a medal table with a link to the full standings.
 */
public class OlympicsMedalsItem extends BaseItem {
    public String title;
    public String link;
    public String linkURL;
    public CountryMedalItem[] data;
}

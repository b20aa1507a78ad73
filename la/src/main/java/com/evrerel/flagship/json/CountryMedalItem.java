package com.evrerel.flagship.json;

import java.io.Serializable;

/**
 * One row of a medal table.
 */
public class CountryMedalItem implements Serializable {
    public Integer rank;
    public String label;
    public String icon;
    public int gold;
    public int silver;
    public int bronze;
}

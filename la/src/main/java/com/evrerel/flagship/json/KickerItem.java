/*
 * TextItem for the kicker type, adding a storyType string.
 */
package com.evrerel.flagship.json;

public class KickerItem extends TextItem {
    private String storyType;

    public final String getStoryType() {
        return storyType;
    }
}

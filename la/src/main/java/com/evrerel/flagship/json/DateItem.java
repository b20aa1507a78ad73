/*
 * Date item whose content is a JSON number, 0 when absent.
 */
package com.evrerel.flagship.json;

public class DateItem extends BaseItem {
    private long content;

    public final long getContent() {
        return content;
    }
}

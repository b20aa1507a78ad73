/*
 * Concrete video list item; getType returns the type field inherited from its superclasses.
 */
package com.evrerel.flagship.json;

public class VideoItem extends VideoContentBaseItem implements Item {
    @Override
    public final String getType() {
        return this.type;
    }
}

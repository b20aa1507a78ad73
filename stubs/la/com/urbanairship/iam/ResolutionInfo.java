// Stand-in for the Urban Airship SDK (com.urbanairship.iam.ResolutionInfo): how an in-app message ended.
package com.urbanairship.iam;

public class ResolutionInfo {
    public static final String RESOLUTION_MESSAGE_CLICK = "message_click";

    public final String type;
    public final long displayMilliseconds;

    private ResolutionInfo(String type, long displayMilliseconds) {
        this.type = type;
        this.displayMilliseconds = displayMilliseconds;
    }

    public static ResolutionInfo messageClicked(long displayMilliseconds) {
        return new ResolutionInfo(RESOLUTION_MESSAGE_CLICK, displayMilliseconds);
    }
}

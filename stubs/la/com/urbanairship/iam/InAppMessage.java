// Stand-in for the Urban Airship SDK (com.urbanairship.iam.InAppMessage): an in-app message and its content.
package com.urbanairship.iam;

public class InAppMessage {
    private final DisplayContent displayContent;

    public InAppMessage(DisplayContent displayContent) {
        this.displayContent = displayContent;
    }

    public DisplayContent getDisplayContent() {
        return displayContent;
    }
}

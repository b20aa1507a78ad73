// Stand-in for the Urban Airship SDK (com.urbanairship.push.TagEditor): batches tag changes of the channel.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;

public class TagEditor {
    private final PushManager pushManager;
    private final Set<String> add = new HashSet<>();
    private final Set<String> remove = new HashSet<>();

    TagEditor(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    public TagEditor addTag(String tag) {
        remove.remove(tag);
        add.add(tag);
        return this;
    }

    public TagEditor removeTag(String tag) {
        add.remove(tag);
        remove.add(tag);
        return this;
    }

    public void apply() {
        Set<String> tags = pushManager.getTags();
        tags.addAll(add);
        tags.removeAll(remove);
        pushManager.setTags(tags);
    }
}

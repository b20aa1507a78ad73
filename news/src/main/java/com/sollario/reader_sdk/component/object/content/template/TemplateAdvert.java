/*
 * Describes an advert by id, type, format and section. It keeps a map from an orientation key to a
 * TemplateAdvertConfig, and type is the only field with a getter.
 */
package com.sollario.reader_sdk.component.object.content.template;

import java.util.HashMap;

/**
 * An advert placed on a template page, with a configuration per orientation.
 */
public class TemplateAdvert {
    private String id;
    private String type;
    private String format;
    private String section;
    private HashMap<String, TemplateAdvertConfig> orientation;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * The map is stored by reference, not copied.
     */
    public void setOrientation(HashMap<String, TemplateAdvertConfig> orientation) {
        this.orientation = orientation;
    }
}

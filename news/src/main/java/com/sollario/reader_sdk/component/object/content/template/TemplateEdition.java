/*
 * A ReaderEdition subclass with page type "template" and edition type TEMPLATE set at
 * construction. It also holds lists of template sections and pullouts.
 */
package com.sollario.reader_sdk.component.object.content.template;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

import java.util.List;

/**
 * An edition laid out from templates (digital edition) rather than replica PDF pages.
 */
@Entity(tableName = "TemplateEdition")
public class TemplateEdition extends ReaderEdition {

    /**
     * Room skips these fields, so the section and pullout lists are not saved with the edition row
     * and must be filled separately.
     */
    @Ignore
    private List<TemplateSection> mTemplateSections;
    @Ignore
    private List<TemplatePullout> mTemplatePullouts;

    public TemplateEdition() {
        super();
        setPageType("template");
        setEditionType(EditionType.TEMPLATE);
    }

    public List<TemplateSection> getTemplateSections() {
        return mTemplateSections;
    }

    public void setTemplateSections(List<TemplateSection> templateSections) {
        mTemplateSections = templateSections;
    }

    public List<TemplatePullout> getTemplatePullouts() {
        return mTemplatePullouts;
    }

    public void setTemplatePullouts(List<TemplatePullout> templatePullouts) {
        mTemplatePullouts = templatePullouts;
    }
}

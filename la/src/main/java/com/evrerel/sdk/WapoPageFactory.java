/*
 * Volley page factory whose pages come from the configuration manager. A page name maps to its URL
 * through the app config and to its id through the sections bar's sections, and the page list is
 * the bar's top sections.
 */
package com.evrerel.sdk;

import com.selrator.config.Section;
import com.selrator.config.SiteServiceConfig;
import com.selrator.content.VolleyPageFactory;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Section fronts at the config's section URL; the pages are the sections bar's top sections.
 */
public class WapoPageFactory extends VolleyPageFactory {
    private final WapoConfigManager configManager;

    public WapoPageFactory(WapoConfigManager configManager, RequestQueue requestQueue) {
        super(requestQueue);
        this.configManager = configManager;
    }

    @Override
    public String getPageUrl(String pageName) {
        return configManager.getAppConfig().getSectionUrl(pageName);
    }

    @Override
    public String getPageId(String pageName) {
        SiteServiceConfig bar = configManager.getSectionsBarConfig();
        if (bar != null && bar.sections != null) {
            for (Section section : bar.sections) {
                // Matching is by sectionPath and the first equal one wins; a name with no match,
                // or a missing bar or section list, gives null.
                if (pageName.equals(section.sectionPath)) {
                    return section.sectionId;
                }
            }
        }
        return null;
    }

    @Override
    public Observable<List<com.evrerel.flagship.features.sections.model.Section>> getPages() {
        SiteServiceConfig bar = configManager.getSectionsBarConfig();
        // Without a sections bar config the list is empty rather than an error, so subscribers get
        // one emission of an empty list.
        return Observable.just(bar != null ? bar.getTopSections()
                : new ArrayList<com.evrerel.flagship.features.sections.model.Section>());
    }
}

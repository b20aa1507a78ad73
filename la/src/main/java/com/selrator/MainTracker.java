/*
 * Declares analytics hooks: page views for alerts, menu, alert settings, saved items and search
 * results, external links, shown sections, gallery loads and photo changes, plus a sections
 * tracker.
 */
package com.selrator;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.sections.tracking.SectionsTracker;

public interface MainTracker
{
    SectionsTracker getSectionTracker();

    void trackAlertsPageView();

    void trackMenuPageView();

    void trackAlertSettingsPageView();

    void trackSavedPageView();

    void trackExternalLink(String url);

    void trackSearchResultsView();

    void galleryLoad(ArticleModel article);

    void trackSectionShown(String sectionFrontTitle, String adSectionFrontKey, String deepLink);

    void photoChange(int position, ArticleModel article);
}

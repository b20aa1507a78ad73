/*
 * Host contract that section screens call to open web, live-video, article or breaking-news views,
 * and to get the screen size and the factory that builds section fragments.
 */
package com.evrerel.flagship.features.sections;

import com.evrerel.flagship.features.sections.model.LinkType;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;

public interface SectionActivity {

    void openWeb(String url);

    void openLiveVideo(String url);

    void openArticle(String url, LinkType urlType, String title, LinkType titleType,
            PageBuilderAPIResponse pageBuilderAPIResponse, String section, String type,
            String color);

    void openBreakingNews(String postId);

    ScreenSize getScreenSize();

    SectionFragmentFactory getSectionFragmentFactory();
}

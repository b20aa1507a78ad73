/*
 * Declares how an ad key is derived from an article model or a section ad item.
 */
package com.selrator.ads;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.sections.model.AdItem;

public interface AdInfo
{
    String getAdKey(ArticleModel articleModel);

    String getAdKey(AdItem adItem);
}

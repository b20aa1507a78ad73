/*
 * Returns the ad key for an article or an ad item: the adKey of a NativeArticle source, or the
 * AdItem's commercialNode. In every other case it returns an empty string.
 */
package com.dorbeza.ads;

import com.evrerel.flagship.features.articles.models.ArticleModel;
import com.evrerel.flagship.features.sections.model.AdItem;
import com.evrerel.flagship.json.NativeArticle;
import com.evrerel.sdk.WapoAdInfo;

public final class AdInfoImpl
  implements WapoAdInfo
{
  public final String getAdKey(ArticleModel articleModel)
  {
    Object source = articleModel.getSource();
    if ((source != null) && ((source instanceof NativeArticle))) {
      return ((NativeArticle)source).adKey;
    }
    return "";
  }

  public final String getAdKey(AdItem adItem)
  {
    if (adItem != null) {
      return adItem.commercialNode;
    }
    return "";
  }
}

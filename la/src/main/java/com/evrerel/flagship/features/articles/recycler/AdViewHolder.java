/*
 * Wraps an ad view in a recycler holder; bind passes inline ad data to it, and unbind releases it.
 */
package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.AdView;
import com.evrerel.flagship.features.articles.models.InlineAdItem;

public final class AdViewHolder extends ArticleContentHolder {
  final AdView adView;

  public AdViewHolder(AdView adView) {
    super(adView.getView());
    this.adView = adView;
  }

  public final void bind(Object item, int position, AdapterHelper adapterHelper) {
    super.bind(item, position, adapterHelper);
    if (item instanceof InlineAdItem) {
      InlineAdItem ad = (InlineAdItem) item;
      adView.bind(ad.getAdViewInfo());
    }
  }

  /**
   * Releases the ad view before the base unbind, which reverses bind, where the base runs first.
   */
  public final void unbind() {
    adView.unbind();
    super.unbind();
  }
}

package com.news.mvvm.library;

/**
 * Injects the dependencies of a {@code PromoList.RecentFragment} instance.
 */
public interface PromoList_RecentFragment_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed RecentFragment instance.
   */
  void injectPromoList_RecentFragment(PromoList.RecentFragment recentFragment);
}

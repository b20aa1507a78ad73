package com.news.mvvm.library;

/**
 * Injects the dependencies of a {@code PromoList.SavedFragment} instance.
 */
public interface PromoList_SavedFragment_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed SavedFragment instance.
   */
  void injectPromoList_SavedFragment(PromoList.SavedFragment savedFragment);
}

package com.news.mvvm.library;

/**
 * Injects the dependencies of a {@code NewsLetterFragment} instance.
 */
public interface NewsLetterFragment_GeneratedInjector {
  /**
   * Fills the injected members of an already constructed NewsLetterFragment instance.
   */
  void injectNewsLetterFragment(NewsLetterFragment newsLetterFragment);
}

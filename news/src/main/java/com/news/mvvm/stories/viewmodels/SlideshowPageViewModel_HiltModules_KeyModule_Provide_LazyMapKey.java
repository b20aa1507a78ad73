/*
 * Holds the class name used as the lazy map key for KeyModule's entry.
 */
package com.news.mvvm.stories.viewmodels;

public final class SlideshowPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SlideshowPageViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.news.mvvm.stories.viewmodels.SlideshowPageViewModel";
}

/*
 * Holds the view model's fully qualified class name as a map key.
 */
package com.news;

public final class NewsActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.news.NewsActivityViewModel";

  static NewsActivityViewModel keepFieldType;
}

/*
 * Holds the view model's class name as a string map key.
 */
package com.news;

public final class NewsActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.news.NewsActivityViewModel";

  static NewsActivityViewModel keepFieldType;
}
